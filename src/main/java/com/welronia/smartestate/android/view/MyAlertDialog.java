/*
 * Wraps an Activity to offer a progress dialog, short toasts and a one-button alert built from the
 * myinfo_alert layout. The alert is kept in a field, so dissmisDialog and isShown act on the most
 * recently shown one. Those two, like closeDialogLoading, need their dialog created first, since
 * the fields stay null until then.
 */
package com.welronia.smartestate.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.R;

public class MyAlertDialog
{
    private Activity mActivity;
    public ProgressDialog mLoadingDialog;
    private Dialog alertDialog; 
	
	public MyAlertDialog(Activity pActivity)
	{
		mActivity = pActivity;
	}
	 

	/**
	 * Only builds the dialog and stores it in mLoadingDialog; the caller must show the returned
	 * dialog itself.
	 */
	public Dialog showDialogLoading()
	{
	    mLoadingDialog=new ProgressDialog(mActivity);
	    mLoadingDialog.setMessage("处理中...");
	    return mLoadingDialog;
	}
	
	public void closeDialogLoading()
	{
	    mLoadingDialog.dismiss();
	}
	
	  public void alertToast(String text){
	        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
	    }
	  
	public void alert(String title,
            String content,Boolean finish)
    {
	    final AlertDialog alert = new AlertDialog.Builder(mActivity).create();
        alertDialog = alert;
        // The dialog is shown before its content view is replaced, so the custom layout takes the
        // place of the dialog's own content, and the findViewById calls below depend on it.
        alert.show();
        alert.getWindow().setContentView(R.layout.myinfo_alert);
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView titleTxt = (TextView) alert.getWindow()
                .findViewById(R.id.tx_alert_title);
        TextView conmentTxt = (TextView) alert.getWindow()
                .findViewById(R.id.tx_alert_contents);
        
        // An empty title hides the title but leaves the content visible even when it is empty; the
        // content is hidden only when a title is present and the content is empty.
        if(title==null||title.equals(""))
        {
            titleTxt.setVisibility(View.GONE);
        }else {
            if(content==null||content.equals(""))
            {
                conmentTxt.setVisibility(View.GONE);
            }
        }
       
        
        titleTxt.setText(title);
        
        titleTxt.setTextSize(20);
        conmentTxt.setText(content);
        
        conmentTxt.setTextSize(18);
        TextView suer_btn = (TextView) alert.getWindow()
                .findViewById(R.id.tx_alert_btn);
        suer_btn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // With finish true, confirming also closes the owning Activity.
                if(finish)
                {
                    mActivity.finish();
                }
            }
        });
    }
	
	public void dissmisDialog()
	{
	    alertDialog.dismiss();
	}
	
	public boolean isShown()
	{
	    return alertDialog.isShowing();
	}
}
