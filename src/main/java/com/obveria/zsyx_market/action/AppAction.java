/*
 * Builds every server request for the shop and delivery screens through one shared instance. Each
 * method passes an action name to BaseAction.getRequestUrl. In onSuccess it packs its arguments
 * into a new Base64Prarams and posts them with BaseHttpUtil, handing over the caller's
 * HttpResponseHandler for the reply. In onFail no request is sent, and the handler gets
 * onResponeseFail followed by onResponesefinish. Only getShopTel differs: it stores the string it
 * gets back through the application's saved settings and posts nothing.
 */
package com.obveria.zsyx_market.action;

import android.content.Context;

import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.peisong.application.O2oApplication;

/**
 * The constants below are action names handed to getRequestUrl, not full addresses. Instances
 * carry no fields, so every value a request needs is captured by the anonymous callback each
 * method creates.
 */
public class AppAction {
	// 大本营
	public final static String WEB = "http://shop.example/action/Ac_base";
	// 商家登录
	public final static String SHOP_LOGIN = "shopLogin";
	// 忘记密码（入参 手机号码 + 密码 必填）
	public final static String LOSE_PASSWORD = "lose_password";
	// 商家金额列表数据抓取
	private final static String SHOP_JINE = "shopMoneylist";
	// 商家订单列表数据抓取
	private final static String SHOP_ORDER_LIST = "shopOrder";
	// 忘记密码接口入参 手机号码（ 验证码需校验）
	public final static String SHOP_FIND_PASS = "shop_find_pass";
	// 商城已完成订单数
	private final static String SHOP_ORDER_ALL = "shopMoneyAll";
	// 发送验证码

	private final static String SEND_CODE = "send_code";
	// 我的订单
	private final static String MY_ORDER = "my_shop_order";
	// 现金收款
	private final static String SITE_MONEY = "site_money";
	// 现金收款列表
	private final static String SITE_MONEY_LIST = "shopAllMoneyAll";
	// 密码修改

	private final static String SHOP_EDIT_PASS = "passWord";
	// 意见反馈列表
	private final static String FEED_BACK_LIST = "feed_back_list";
	// 提交意见反馈

	private final static String FEEDBACK = "addUfeed";
	// 打印小票

	private final static String PLAYPRINT = "playPrint";

	/**
	 * Returns the single AppActionHolder.INSTANCE. The holder class is initialized on the first
	 * call only, and the JVM's class-initialization locking makes that one creation thread-safe
	 * without a synchronized block.
	 */
	public static AppAction getInstance() {
		return AppActionHolder.INSTANCE;
	}

	public void postLogin(Context context, final String type,
			final String userNmae, final String userPass,
			final HttpResponseHandler handler) {
		// The POST happens only inside onSuccess, after getRequestUrl has produced the URL for
		// SHOP_LOGIN. This method returns void, so the caller learns the outcome only through
		// handler.
		BaseAction.getInstance().getRequestUrl(context, SHOP_LOGIN,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						// Keys are sent verbatim, so the spelling userNmae is part of the request;
						// renaming the key changes what the server receives for the user name.
						prarams.put("userNmae", userNmae);
						prarams.put("userPass", userPass);
						prarams.put("type", type);
						// Each call builds a fresh Base64Prarams, so no values carry over between
						// requests. Because the callback captures the final arguments, it posts
						// the values passed when postLogin was called.
						BaseHttpUtil.post(url, prarams, handler);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						// super.onFail runs OnGetRequestUrl's own failure handling first. The
						// handler then gets the error and tip, and onResponesefinish comes last,
						// so the caller's end-of-request work also runs when no POST was sent.
						// Every method below repeats this order.
						super.onFail(e, tip);
						handler.onResponeseFail(e, tip);
						handler.onResponesefinish();
					}

				});

	}

	public void postShopFindPass(Context context, final String username,
			final HttpResponseHandler handler) {
		BaseAction.getInstance().getRequestUrl(context, SHOP_FIND_PASS,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						// Only the username key is sent to SHOP_FIND_PASS; postUpdatePwd is the
						// method that posts username and password, to the separate LOSE_PASSWORD
						// action.
						prarams.put("username", username);
						BaseHttpUtil.post(url, prarams, handler);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						handler.onResponeseFail(e, tip);
						handler.onResponesefinish();
					}

				});

	}

	public void postUpdatePwd(Context context, final String username,
			final String password, final HttpResponseHandler handler) {
		BaseAction.getInstance().getRequestUrl(context, LOSE_PASSWORD,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("username", username);
						prarams.put("password", password);
						BaseHttpUtil.post(url, prarams, handler);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						handler.onResponeseFail(e, tip);
						handler.onResponesefinish();
					}

				});

	}

	public void sendPhoneCode(Context context, final String user_name,
			final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, SEND_CODE,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						// This action's key is user_name with an underscore, while
						// postShopFindPass and postUpdatePwd use username. Key spellings differ
						// per action, so copy them per method rather than sharing one.
						prarams.put("user_name", user_name);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						lis.onResponeseFail(e, tip);
						lis.onResponesefinish();
					}

				});

	}

	public void shopOrderList(Context context, final String page,
			final String userid, final String userPass, final String type,
			final String like, final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, SHOP_ORDER_LIST,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						// Every value is a String, the page number included, so a caller passes
						// for example "1" for the first page. Nothing here checks that page is
						// numeric or that like is non-empty.
						prarams.put("page", page);
						prarams.put("userid", userid);
						prarams.put("userPass", userPass);
						prarams.put("type", type);
						prarams.put("like", like);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						lis.onResponeseFail(e, tip);
						lis.onResponesefinish();
					}

				});

	}

	public void postMarket(Context context, final String userid,
			final String userPass, final String page, final String timeone,
			final String timeout, final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, SHOP_ORDER_ALL,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						// The signature takes userid, userPass, page, timeone, timeout, while the
						// map is filled in a different order. Since all five are String, swapped
						// arguments at a call site compile and go out under the wrong keys.
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("userid", userid);
						prarams.put("userPass", userPass);
						prarams.put("timeone", timeone);
						prarams.put("timeout", timeout);
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						lis.onResponeseFail(e, tip);
						lis.onResponesefinish();
					}
				});

	}

	public void postMyOrder(Context context, final String page,
			final String shop_id, final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, MY_ORDER,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						// This order list is keyed by shop_id and page only, unlike shopOrderList,
						// which sends userid and userPass.
						prarams.put("shop_id", shop_id);
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						lis.onResponeseFail(e, tip);
						lis.onResponesefinish();
					}

				});

	}

	public void postSiteMoney(Context context, final String page,
			final String shop_id, final String money,
			final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, SITE_MONEY,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("shop_id", shop_id);
						// The amount goes out as whatever String the caller formats, for example
						// "12.50"; no parsing, rounding or range check happens before the post.
						prarams.put("money", money);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						lis.onResponeseFail(e, tip);
						lis.onResponesefinish();
					}

				});

	}

	public void postSiteMoneyList(Context context, final String userid,
			final String userPass, final String page,
			final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, SITE_MONEY_LIST,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						// Sends the same userid and userPass pair as postMarket, with only page
						// added for paging.
						prarams.put("userid", userid);
						prarams.put("userPass", userPass);
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						lis.onResponeseFail(e, tip);
						lis.onResponesefinish();
					}

				});

	}

	public void postshopEditPass(Context context, final String type,
			final String userid, final String userPass,
			final String newUserPass, final String twoNewPass,
			final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, SHOP_EDIT_PASS,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("type", type);
						prarams.put("userid", userid);
						prarams.put("userPass", userPass);
						// newUserPass and twoNewPass are both sent as given. Nothing in this
						// method compares them; both reach the request unchanged.
						prarams.put("newUserPass", newUserPass);
						prarams.put("twoNewPass", twoNewPass);

						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						lis.onResponeseFail(e, tip);
						lis.onResponesefinish();
					}

				});

	}

	public void getFeedBackList(Context context, final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, FEED_BACK_LIST,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						// Uses the two-argument post, so no Base64Prarams is built and none of the
						// caller's values are attached to this request.
						BaseHttpUtil.post(url, lis);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						lis.onResponeseFail(e, tip);
						lis.onResponesefinish();
					}

				});

	}

	public void getFeedBack(Context context, final String type,
			final String uid, final String feed_desc,
			final String session_key, final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, FEEDBACK,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("type", type);
						prarams.put("uid", uid);
						prarams.put("feed_desc", feed_desc);
						// session_key travels with the feedback alongside uid. The caller supplies
						// it on every call because this class stores no session.
						prarams.put("session_key", session_key);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						lis.onResponeseFail(e, tip);
						lis.onResponesefinish();
					}

				});

	}

	// ****************外送员*********************
	// 外送员登录
	private static final String SHIP_LOGIN = "ship_login";
	// 外送员忘记密码接口
	private static final String SHIP_FIND_PASS = "ship_find_pass";
	// 外送员找回密码
	private static final String SHIP_LOSE_PASSWORD = "ship_lose_password";
	// 外送员改密码
	private static final String SHIP_EDIT_PASS = "ship_edit_pass";
	// 外送员的订单
	private static final String MAN_ORDER = "man_order";
	// 外送员结算
	private static final String MAN_CALCULATION = "man_calculation";
	// 外送员--外送中订单
	private static final String IN_SEND = "in_send";
	// 外送员--订单历史
	private static final String OR_ORDER = "or_order";
	// 经纬度持久化
	private static final String DM_LAT_LNG = "dm_lat_lng";

	// 外卖员登录接口
	public void getPeisongLogin(Context context, final String username,
			final String password, final HttpResponseHandler lis) {
		// The delivery actions from here on send username and password keys, unlike the shop
		// login's userNmae and userPass, so the two login paths are not interchangeable.
		BaseAction.getInstance().getRequestUrl(context, SHIP_LOGIN,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("username", username);
						prarams.put("password", password);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						lis.onResponeseFail(e, tip);
						lis.onResponesefinish();
					}

				});
	}

	// 外送员忘记密码接口
	public void getPeisongship_find_pass(Context context,
			final String username, final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, SHIP_FIND_PASS,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						// As in postShopFindPass, only username is sent; the delivery password
						// itself is posted by getPeisongship_lose_password under
						// SHIP_LOSE_PASSWORD.
						prarams.put("username", username);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						lis.onResponeseFail(e, tip);
						lis.onResponesefinish();
					}

				});
	}

	// 外送员找回密码
	public void getPeisongship_lose_password(Context context,
			final String username, final String password,
			final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, SHIP_LOSE_PASSWORD,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("username", username);
						prarams.put("password", password);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						lis.onResponeseFail(e, tip);
						lis.onResponesefinish();
					}

				});
	}

	// 外送员改密码
	public void getPeisongship_edit_pass(Context context,
			final String username, final String password,
			final String new_password, final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, SHIP_EDIT_PASS,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("username", username);
						prarams.put("password", password);
						// The current password and new_password go out together in one request
						// under the SHIP_EDIT_PASS action.
						prarams.put("new_password", new_password);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						lis.onResponeseFail(e, tip);
						lis.onResponesefinish();
					}

				});
	}

	// 外送员的订单
	public void getPeisongMan_order(Context context, final String dm_id,
			final String page, final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, MAN_ORDER,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("dm_id", dm_id);
						// Orders are fetched for one dm_id, one page at a time; page is passed
						// through unchanged as a String.
						prarams.put("page", page);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						lis.onResponeseFail(e, tip);
						lis.onResponesefinish();
					}

				});
	}

	// 外送员结算
	public void getPeisongman_calculation(Context context,
			final String dm_id, final String end_time,
			final String begin_time, final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, MAN_CALCULATION,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("dm_id", dm_id);
						// The signature takes end_time before begin_time. Both are String, so
						// swapping them at a call site compiles and sends a reversed range.
						prarams.put("end_time", end_time);
						prarams.put("begin_time", begin_time);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						lis.onResponeseFail(e, tip);
						lis.onResponesefinish();
					}

				});
	}

	// 外送员--外送中订单
	public void getin_send(Context context, final String dm_id,
			final String is_pay, final String type, final String status,
			final String per_page, final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, IN_SEND,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("dm_id", dm_id);
						prarams.put("is_pay", is_pay);
						prarams.put("type", type);
						prarams.put("status", status);
						// All five filters go out together. Any argument left null is still put
						// under its key, and what Base64Prarams does with a null value is decided
						// there, not here.
						prarams.put("per_page", per_page);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						lis.onResponeseFail(e, tip);
						lis.onResponesefinish();
					}

				});
	}

	// 外送员--订单历史
	public void getor_order(Context context, final String dm_id,
			final String or_order, final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, OR_ORDER,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("dm_id", dm_id);
						// History is requested by dm_id and the or_order value only, with no
						// paging argument.
						prarams.put("or_order", or_order);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						lis.onResponeseFail(e, tip);
						lis.onResponesefinish();
					}

				});
	}

	// 经纬度持久化
	public void getdm_lat_lng(Context context, final String dm_id,
			final double lat, final double lng, final HttpResponseHandler lis) {
		BaseAction.getInstance().getRequestUrl(context, DM_LAT_LNG,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("dm_id", dm_id);
						// String concatenation turns the doubles into text through
						// Double.toString: 31.2304 becomes "31.2304", but 0.0001 becomes "1.0E-4",
						// so coordinates very close to zero go out in exponent form.
						prarams.put("lat", lat + "");
						prarams.put("lng", lng + "");
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						lis.onResponeseFail(e, tip);
						lis.onResponesefinish();
					}

				});
	}

	// 总结算和分结算公用，
	// type 用于区分
	public void balance(Context context, final String type, final String userid,
			final String userPass, final String cat_type, final String money,
			final HttpResponseHandler lis) {
		// Uses the SHOP_JINE action; cat_type and money are forwarded as Strings next to the
		// userid and userPass pair.
		BaseAction.getInstance().getRequestUrl(context, SHOP_JINE,
				new OnGetRequestUrl() {
					@Override
					public void onSuccess(String url) {
						Base64Prarams prarams = new Base64Prarams();
						prarams.put("type", type);
						prarams.put("userid", userid);
						prarams.put("userPass", userPass);
						prarams.put("cat_type", cat_type);
						prarams.put("money", money);
						BaseHttpUtil.post(url, prarams, lis);
					}

					@Override
					public void onFail(Throwable e, String tip) {
						super.onFail(e, tip);
						lis.onResponeseFail(e, tip);
						lis.onResponesefinish();
					}

				});
	}
    // type 用于区分
    public void change_order_static(Context context, final String type, final String userid,
            final String userPass, final String id, final HttpResponseHandler lis) {
        // The action name is the literal "shopOrderYes" rather than a constant, so a search over
        // the constants above will not find it.
        BaseAction.getInstance().getRequestUrl(context, "shopOrderYes", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String url) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("type", type);
                prarams.put("userid", userid);
                prarams.put("userPass", userPass);
                prarams.put("id", id);
                BaseHttpUtil.post(url, prarams, lis);
            }

            @Override
            public void onFail(Throwable e, String tip) {
                super.onFail(e, tip);
                lis.onResponeseFail(e, tip);
                lis.onResponesefinish();
            }

        });
    }
   //拿余額
    public void getBalance(Context context, final String id, final String session_key,
            final HttpResponseHandler lis) {
        // This method also takes its action name, "myMoney", as a literal; the balance is
        // requested by id together with session_key.
        BaseAction.getInstance().getRequestUrl(context, "myMoney", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String url) {
                Base64Prarams prarams = new Base64Prarams();
                prarams.put("id", id);
                prarams.put("session_key", session_key);
                BaseHttpUtil.post(url, prarams, lis);
            }

            @Override
            public void onFail(Throwable e, String tip) {
                super.onFail(e, tip);
                lis.onResponeseFail(e, tip);
                lis.onResponesefinish();
            }

        });
    }
    public void getShopTel(Context context) {
        BaseAction.getInstance().getRequestUrl(context, "shop_telmoney", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String url) {
                // Whatever string getRequestUrl returns for "shop_telmoney" is saved as is through
                // saveCenterTel. No POST follows, so readers of that setting see this returned
                // string.
                O2oApplication.getO2oApplicationSPF().saveCenterTel(url);
            }

            @Override
            public void onFail(Throwable e, String tip) {
                // There is no handler to notify, so a failure reaches only the default handling in
                // super.onFail. saveCenterTel is not called, which leaves any value saved earlier
                // in place.
                super.onFail(e, tip);
            }
        });
    }
    
    public void playPrint(Context context, final String orderid, final String userid,
            final String userPass, final HttpResponseHandler lis) {
        BaseAction.getInstance().getRequestUrl(context, PLAYPRINT, new OnGetRequestUrl() {
            @Override
            public void onSuccess(String url) {
                Base64Prarams prarams = new Base64Prarams();
                // Sends the order id with the shop's userid and userPass under the PLAYPRINT
                // action.
                prarams.put("orderid", orderid);
                prarams.put("userid", userid);
                prarams.put("userPass", userPass);
                BaseHttpUtil.post(url, prarams, lis);
            }

            @Override
            public void onFail(Throwable e, String tip) {
                super.onFail(e, tip);
                lis.onResponeseFail(e, tip);
                lis.onResponesefinish();
            }

        });
    }

	/**
	 * Holder idiom: INSTANCE is created when this nested class is first touched, and only
	 * getInstance touches it.
	 */
	private static class AppActionHolder {
		private static final AppAction INSTANCE = new AppAction();
	}

}
