/*
 * Shows the merchant center: the user name, the balance, the service phone, the app version and
 * the Bluetooth printer state, with rows that open other screens. onCreate first finds the views
 * (initInfo), then fills them (initView), then sets the listeners and the version text (initLis).
 * The balance arrives asynchronously through the blan handler. onStart updates the Bluetooth label
 * each time the screen becomes visible. Logout clears the stored login state, resets the push
 * alias, opens the login screen and closes this screen and the main screen.
 */
package com.obveria.shop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.entity.BalanEntity;
import com.obveria.zsyx_market.CommonActivity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.action.AppAction;
import com.obveria.zsyx_market.util.JPushUtil;

public class MineActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {
    private Context context = this;
    private TextView top_title;
    private RelativeLayout buletooth;
    private TextView markrt_center;
    private TextView service_tel_text;
    private TextView mine_center_textblue;
    private Button log_out;
    private LinearLayout withdraw_deposit_rela, change_pass_rela, advice_feedback_rela,
            service_tel_rela, evaluation, app_level;
    private TextView mini_center_activity_textView, app_level_text;
    /**
     * One handler instance is passed to the balance request; when the request succeeds it writes
     * the balance text.
     */
    private blan balan = new blan();
    private ImageView top_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_center_activity);
        // initInfo finds the views and initView fills them, so this order must stay: the other way
        // round, initView would call methods on views that are still null.
        initInfo();
        initView();
        initLis();
    }

    /**
     * 初始化控件
     */
    private void initInfo() {
        markrt_center = (TextView) findViewById(R.id.markrt_center);
        service_tel_text = (TextView) findViewById(R.id.service_tel_text);
        log_out = (Button) findViewById(R.id.log_out);
        top_title = (TextView) findViewById(R.id.top_title);
        withdraw_deposit_rela = (LinearLayout) findViewById(R.id.withdraw_deposit_rela);
        change_pass_rela = (LinearLayout) findViewById(R.id.change_pass_rela);
        advice_feedback_rela = (LinearLayout) findViewById(R.id.advice_feedback_rela);
        service_tel_rela = (LinearLayout) findViewById(R.id.service_tel_rela);
        buletooth = (RelativeLayout) findViewById(R.id.buletooth);
        mini_center_activity_textView = (TextView) findViewById(R.id.mini_center_activity_textView);
        mine_center_textblue = (TextView) findViewById(R.id.mine_center_textblue);
        evaluation = (LinearLayout) findViewById(R.id.evaluation);
        top_back = (ImageView) findViewById(R.id.top_back);
        top_back.setVisibility(View.INVISIBLE);
        app_level = (LinearLayout) findViewById(R.id.app_level);
        app_level_text = (TextView) findViewById(R.id.app_level_text);
    }

    /**
     * 加载数据
     */
    private void initView() {
        top_title.setText("商户中心");
        String str = O2oApplication.getO2oApplicationSPF().readUserName();
        markrt_center.setText(str);
        // The request is asynchronous, so the balance text is set later, in blan, not by the time
        // this method returns.
        AppAction.getInstance().getBalance(context, O2oApplication.getO2oApplicationSPF().readUserId(),
                O2oApplication.getO2oApplicationSPF().readLoginPass(), balan);
        //获取商家客服电话
        AppAction.getInstance().getShopTel(context);
        service_tel_text.setText(O2oApplication.getO2oApplicationSPF().readCenterTel());
    }

    /**
     * 初始化监听器
     */
    private void initLis() {
        markrt_center.setOnClickListener(this);
        log_out.setOnClickListener(this);
        withdraw_deposit_rela.setOnClickListener(this);
        change_pass_rela.setOnClickListener(this);
        advice_feedback_rela.setOnClickListener(this);
        service_tel_rela.setOnClickListener(this);
        buletooth.setOnClickListener(this);
        evaluation.setOnClickListener(this);
        app_level.setOnClickListener(this);
        //本地版本号
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packInfo.versionName;
        app_level_text.setText(version);
    }

    /**
     * 监听器处理方法
     */
    @Override
    public void onClick(View v) {
        // One Intent is shared by the branches; each branch sets the target class, or the data and
        // action, before starting it.
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.withdraw_deposit_rela:
                //打开提现页面
                i.setClass(this, Withdraw.class);
                startActivity(i);
                break;
            case R.id.change_pass_rela:
                //打开修改密码页面
                i.setClass(this, ChangePassActivity.class);
                startActivity(i);
                break;
            case R.id.buletooth:
                startActivity(new Intent(context, BuletoothPrintActivity.class));

                break;
            case R.id.advice_feedback_rela:
                //跳转到意见反馈
                i.setClass(this, AdviceFeedbackActivity.class);
                startActivity(i);
                break;
            case R.id.service_tel_rela:
                //启动电话进行拨号
                String phone = (String) service_tel_text.getText();
                i.setData(Uri.parse("tel:" + phone));
                i.setAction(Intent.ACTION_CALL);
                startActivity(i);
                break;
            case R.id.log_out:
                //登出提醒框
                AlertDialog.Builder ab = new AlertDialog.Builder(this);
                ab.setTitle("确认退出吗？");
                ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        //清空登陆相关的数据
                        O2oApplication.getO2oApplicationSPF().saveIsLogin(false);
                        O2oApplication.getO2oApplicationSPF().saveUserId("");

                        Intent out = new Intent(context, MainLoginActivity.class);
                        // Sets an empty alias through the push helper so this device is no longer
                        // tied to the user who logged out.
                        JPushUtil.setAlias(context,"",true);
                        startActivity(out);
                        // Closes the main screen as well as this one, so the user can't go back
                        // from the login screen into logged-in screens.
                        finishActivity(ShopMainActivity.class);
                        finish();

                    }
                });
                ab.create().show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        // BuletoothPrintActivity.conn is static and shared, so checking it each time the screen
        // starts also reflects a printer connected or dropped on the Bluetooth screen.
        if (BuletoothPrintActivity.conn == null) {
            mine_center_textblue.setText("蓝牙未连接");
        } else {
            mine_center_textblue.setText("蓝牙已连接");
        }

        super.onStart();
    }

    //余额接口
    public class blan extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            System.out.println(baseJson.getObj());

            // Parses the response object into BalanEntity and shows shop_money with a ￥ prefix.
            BalanEntity entity = FastJsonUtils.parseObject(baseJson.getObj(), BalanEntity.class);
            mini_center_activity_textView.setText("￥" + entity.getShop_money());
        }
    }
}
