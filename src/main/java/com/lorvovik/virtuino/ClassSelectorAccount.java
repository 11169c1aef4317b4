/*
 * Lets the user pick one of the device's accounts whose name is an email address and hands the
 * name to the caller through CallbackInterface. All work happens in the constructor: without the
 * accounts permission it requests it, shows a message and returns without any dialog; otherwise it
 * filters the accounts, shows them in a list dialog and reports the tapped name.
 */
package com.lorvovik.virtuino;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ClassSelectorAccount {
    TextView TV_info;
    int index=0;
    ArrayList<String> textList=null;
    Context context;
    CallbackInterface callBack;

    /**
     * Called at most once per dialog with the picked name; it is not called when the dialog is
     * closed with the back button.
     */
    public interface CallbackInterface{
        void onSelect(String accountName);
    }

    public ClassSelectorAccount(Context c, CallbackInterface callBack){
        context=c;
        this.callBack=callBack;
        if(PublicVoids.doesUserHasGetAccountsPermission(context)==false){
            PublicVoids.makePermitionRequest_getAccount(context);
            PublicVoids.showToast(context,context.getResources().getString(R.string.user_account_no_permission));
            return;
        }
          ArrayList<String> emailList = new ArrayList<String>();
          // A failure while reading accounts is only logged; the dialog still opens with the names
          // gathered so far, possibly none.
          try {
              Pattern emailPattern = Patterns.EMAIL_ADDRESS;
              Account[] accounts = AccountManager.get(context).getAccounts();
              for (Account account : accounts) {
                  // Only names that fully match Patterns.EMAIL_ADDRESS are listed, so accounts
                  // with other names never appear.
                  if (emailPattern.matcher(account.name).matches()) {
                      emailList.add(account.name);
                  }
              }
          }catch (Exception e){
              Log.i("Exception", "Exception:" + e);
          }
        final Dialog dialogSelect = new Dialog(context);
        dialogSelect.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSelect.setContentView(R.layout.dialog_account_selector);

        final ListView LV_list = dialogSelect.findViewById(R.id.LV_list);
        LV_list.setAdapter(new ListAdapterText(context,emailList));
        LV_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialogSelect.dismiss();
                String accountName=emailList.get(position);
                // Records the list position of the last pick; the callback gets the name, not this
                // index.
                index=position;
                 if(ClassSelectorAccount.this.callBack!=null){
                     ClassSelectorAccount.this.callBack.onSelect(accountName);
                 }
            }
        });
        ((TextView) dialogSelect.findViewById(R.id.TV_info)).setText(  Html.fromHtml( context.getResources().getString(R.string.select_account_info)));

        dialogSelect.show();
        ImageView IV_backButton=dialogSelect.findViewById(R.id.IV_back);
        IV_backButton.setOnTouchListener(PublicVoids.imageViewTouchListener);
        IV_backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSelect.dismiss();
            }
        });

    }



}
