/*
 * Shows a dialog with take-photo, choose-photo and cancel rows, sized to a fraction of the screen
 * width. Listeners given before the content exists are stored, then attached in initContent once
 * ButterKnife has bound the three rows. Listeners given afterwards go straight onto the rows.
 */
package com.dortavel.decoration.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.decoration.R;

public class PhotoChooseDialog extends Dialog {
    private Context context;
    private DisplayMetrics displayMetrics;
    private View.OnClickListener takePhotoListener, choosePhotoListener, cancelListener;
    /**
     * Fraction of the display width used for the dialog; for example, 0.85 of 1080 px gives 918
     * px.
     */
    private float widthRatio = 0.85f;

    @BindView(R.id.tv_dcp_take_photo)
    TextView mTakePhotoTv;
    @BindView(R.id.tv_dcp_choose_photo)
    TextView mChoosePhotoTv;
    @BindView(R.id.tv_dcp_cancel)
    TextView mCancelTv;

    public PhotoChooseDialog(Context context) {
        super(context, R.style.TipDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dialog calls onCreate when it is first shown, so the layout and the binding happen then,
        // not in the constructor.
        displayMetrics = context.getResources().getDisplayMetrics();
        initContent();
    }

    private void initContent(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_photo,null);
        // Binding fills the three row fields through PhotoChooseDialog_ViewBinding. Until then
        // they are null, which sends early listeners into the stored fields.
        ButterKnife.bind(this, contentView);

        int modelWidth = (int) (displayMetrics.widthPixels * widthRatio);
        setContentView(contentView,new ViewGroup.LayoutParams(modelWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        // Applies the listeners stored before binding; any that are null are simply stored again.
        setTakePhotoListener(takePhotoListener);
        setChoosePhotoListener(choosePhotoListener);
        setCancelListener(cancelListener);
    }

    public PhotoChooseDialog setTakePhotoListener(View.OnClickListener listener) {
        // Passing null only updates the stored field, so a listener already attached to the row
        // stays in place.
        if(listener != null && mTakePhotoTv != null){
            mTakePhotoTv.setOnClickListener(listener);
        }else {
            takePhotoListener = listener;
        }

        return this;
    }

    public PhotoChooseDialog setChoosePhotoListener(View.OnClickListener listener) {
        if(listener != null && mChoosePhotoTv != null){
            mChoosePhotoTv.setOnClickListener(listener);
        }else {
            choosePhotoListener = listener;
        }

        return this;
    }

    public PhotoChooseDialog setCancelListener(View.OnClickListener listener) {
        if(listener != null && mCancelTv != null){
            mCancelTv.setOnClickListener(listener);
        }else {
            cancelListener = listener;
        }

        return this;
    }

}
