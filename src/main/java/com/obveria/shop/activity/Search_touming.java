/*
 * Presents a search field and, on the keyboard's search action or an Enter key, opens
 * SearchResultActivity with the trimmed text as the "search_key" extra and then closes itself;
 * tapping the cancel text just closes it.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obveria.peisong.application.O2oApplication;
import com.obveria.zsyx_market.CommonActivity;
import com.obveria.zsyx_market.R;

public class Search_touming extends CommonActivity<O2oApplication>{
	
/** 输入*/
private EditText search_edtext;
    private TextView cancel_txtview;
    
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.search_dialog);
    	context = this;
    	
    	initView();
    	initInfo();
    }
	/**
     * 初始化view
     */
    public void initView() {
    	search_edtext = (EditText)findViewById(R.id.search_edtext);
    	cancel_txtview = (TextView)findViewById(R.id.cancel_txtview);
    }
	/**
     * 初始化需要的信息
     */
    public void initInfo() {
    	search_edtext.setFocusable(true);
    	search_edtext.requestFocus();
    	// Makes the soft keyboard show a search action, which the listener below checks for.
    	search_edtext.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    	search_edtext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	         @Override
	         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            // event is null for soft-keyboard actions, so the key-code check is guarded, and
	            // an Enter key event also starts the search.
	            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
	            		event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
	            			Intent ite = new Intent(Search_touming.this,SearchResultActivity.class);
	            			// The text is trimmed, and an empty result is passed on as the keyword
	            			// just the same.
	            			ite.putExtra("search_key",search_edtext.getText().toString().trim());
	            			startActivity(ite);
	            			// Finishing takes this screen off the back stack, so pressing back
	            			// from the results does not return to it.
	            			finish();
	                // Returning true consumes the action; returning false leaves other actions to
	                // their default handling.
	                return true;
	            }
	            return false;
	         }
	       });
    	
    	cancel_txtview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
    }
}
