/*
 * Lets the user edit the text description of a stored image record. On start it reads the
 * "ImageId" extra, loads the Images record from ImagesStore and pre-fills the editor. Confirming
 * saves trimmed, non-empty text back to the store and returns it as the "desc" result. Back simply
 * closes, and both paths hide the keyboard first.
 */
package com.dortavel.decoration.wa.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.dao.groupfile.ImagesStore;
import com.dortavel.decoration.dao.entity.Images;

public class ImageDescActivity extends BaseCommonActivity {

    private ImageView backButton;
    private TextView titleView;
    private TextView actionView;
    private EditText descEdit;

    /**
     * Stays 0 when no extras are present, and getIntExtra also gives 0 when "ImageId" is missing.
     */
    private int imageId;
    private String description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_desc);

        initView();
        loadImageData();
    }

    private void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        actionView = (TextView) findViewById(R.id.tv_action);
        descEdit = (EditText) findViewById(R.id.et_content);

        actionView.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
    }

    private void loadImageData() {
        titleView.setText("图片描述");
        actionView.setText("确定");
        actionView.setVisibility(View.VISIBLE);

        // Without extras no lookup happens and the editor starts empty.
        if (getIntent().getExtras() != null) {
            imageId = getIntent().getIntExtra("ImageId", 0);
            Images images = new ImagesStore().findById(imageId);
            if (images != null) {
                description = images.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    descEdit.setText(description);
                    // Places the cursor after the existing text.
                    descEdit.setSelection(description.length());
                }
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    hideKeyboard();
                    finish();
                    break;
                case R.id.tv_action:
                    // Trimming makes whitespace-only input count as empty.
                    String desc = descEdit.getText().toString().trim();
                    ImagesStore imagesStore = new ImagesStore();
                    // The record is read again here instead of reusing the one loaded at start.
                    Images images = imagesStore.findById(imageId);
                    // With empty text or no record nothing is saved and no result is set. The
                    // screen still closes, so the caller gets Android's default cancelled result.
                    if (images != null && !TextUtils.isEmpty(desc)) {
                        images.setDescription(desc);
                        imagesStore.save(images);
                        Intent intent = new Intent();
                        intent.putExtra("desc", desc);
                        setResult(RESULT_OK, intent);
                    }
                    hideKeyboard();
                    finish();
                    break;
            }
        }
    };

    private void hideKeyboard() {
        if (descEdit != null) {
            // The keyboard is hidden before finish so that it does not stay open over the previous
            // screen.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(descEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
