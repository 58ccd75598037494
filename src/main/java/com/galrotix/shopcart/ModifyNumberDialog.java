/*
 * Edits one cart item's quantity in a text field with plus and minus buttons, and the text watcher
 * keeps the value between 1 and 99. setIdNum must run before show so that OK posts a
 * ShopCartNumEvent for the right id. OK then disables itself until setOkBtnClickable runs, either
 * on any dismiss or when the fragment reports a failed change. The dialog stays open until the
 * fragment dismisses it after success.
 */
package com.galrotix.shopcart;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.galrotix.Event.ShopCartNumEvent;
import com.galrotix.util.Common;
import com.trt.c.R;

import org.greenrobot.eventbus.EventBus;

public class ModifyNumberDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private View layout_num_del;
    private View layout_num_add;
    private View tv_cancel;
    private  View tv_ok;
    private final EditText edt_num;
    private String id = "";
    public ModifyNumberDialog(Context context) {
        super(context, R.style.notitle_dialog);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.shopcart_modity_num_dialog, null);
        this.setContentView(view);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_ok = view.findViewById(R.id.tv_ok);
        edt_num = (EditText)view.findViewById(R.id.edt_num);
        layout_num_add = view.findViewById(R.id.layout_num_add);
        layout_num_del = view.findViewById(R.id.layout_num_del);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        layout_num_add.setOnClickListener(this);
        layout_num_del.setOnClickListener(this);
        edt_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // keep the quantity within 1..99
                String strNum = edt_num.getText().toString();
                int nNum = Common.parseInt(strNum);
                if(nNum <= 0) {
                    nNum = 1;
                    // setText here fires afterTextChanged again, but the new value is already in
                    // range, so the second pass changes nothing and the recursion ends.
                    edt_num.setText(String.valueOf(nNum));
                }
                if(nNum > 99){
                    nNum = 99;
                    edt_num.setText(String.valueOf(nNum));
                }
            }
        });
        // Any dismiss, by cancel or by the fragment, re-enables OK so the next opening starts
        // clickable.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                setOkBtnClickable();
            }
        });
    }

    /**
     * If any argument is null, both the id and the text keep their previous values.
     */
    public void setIdNum(String _id, String strNum) {
        if (edt_num == null || strNum == null || _id == null) {
            return;
        }
        id = _id;
        edt_num.setText(strNum);
    }

    /**
     * Read by the fragment under code 96 while the dialog is showing.
     */
    public int getCurrentNum() {
        return edt_num == null ? 0 : Common.parseInt(edt_num.getText().toString());
    }

    public void setOkBtnClickable() {
        if (tv_ok != null) {
            tv_ok.setClickable(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_num_add:{
                String strNum = edt_num.getText().toString();
                // The buttons step freely and rely on the watcher to clamp: 99 plus one gives 100,
                // which is pulled back to 99, and 1 minus one gives 0, which is reset to 1.
                int nNum =  Common.parseInt(strNum)+1;
                edt_num.setText(String.valueOf(nNum));
                break;
            }
            case R.id.layout_num_del:{
                String strNum = edt_num.getText().toString();
                int nNum =  Common.parseInt(strNum)-1;
                edt_num.setText(String.valueOf(nNum));
                break;
            }
            case R.id.tv_cancel:{
                dismiss();
                break;
            }
            case R.id.tv_ok: {
                // Disabling OK stops repeat events while the request is pending. The text goes
                // through Common.parseInt and back, so the event carries the parsed number rather
                // than the raw text.
                view.setClickable(false);
                String strNum = String.valueOf(Common.parseInt(edt_num.getText().toString()));
                EventBus.getDefault().post(new ShopCartNumEvent(id, strNum));
                break;
            }
        }
    }
}
