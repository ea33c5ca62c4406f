/*
 * Creates or edits a group promotion through a form for the title, four times, signup limit,
 * poster, address, phone flag, details and up to five images. When the intent carries a "GSON"
 * extra, initData parses it into promotionDetail and prefills the form and the image list. The
 * poster and the detail images share one picker. pickType, set just before each openPicker call,
 * tells mediaCallback whether to update posterUrl or selectedMedia. submit checks the fields in a
 * fixed order, writes them into the entity, and passes its JSON to PostPromotionService under the
 * same "GSON" key before closing.
 */
package com.dortavel.decoration.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.dortavel.common.util.DateUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.base.view.BaseCommonActivity;
import com.dortavel.decoration.group.adapter.PostImageAdapter;
import com.dortavel.decoration.group.entity.LocalMediaForPromotion;
import com.dortavel.decoration.group.entity.PromotionDetailsEntity;
import com.dortavel.decoration.group.entity.PromotionPic;
import com.dortavel.decoration.service.PostPromotionService;
import com.dortavel.decoration.utils.Navigator;
import com.dortavel.decoration.widget.DateSelectDialog;
import com.dortavel.decoration.widget.HeightBasedGridView;
import com.yalantis.ucrop.entity.LocalMedia;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CreatGroupPromotionActivity extends BaseCommonActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.edt_active_title)
    EditText edtActiveTitle;
    @BindView(R.id.llyt_start_time)
    LinearLayout llytStartTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.llyt_end_time)
    LinearLayout llytEndTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_signup_start_time)
    TextView tvSignupStartTime;
    @BindView(R.id.tv_signup_end_time)
    TextView tvSignupEndTime;
    @BindView(R.id.edt_signup_count)
    EditText edtSignupCount;
    @BindView(R.id.imgv_poster)
    ImageView imgvPoster;
    @BindView(R.id.edt_address)
    EditText edtAddress;
    @BindView(R.id.tv_need_phone)
    TextView tvNeedPhone;
    @BindView(R.id.cb_need_phone)
    CheckBox cbNeedPhone;
    @BindView(R.id.edt_details)
    EditText edtDetails;
    @BindView(R.id.imgv_add_pic)
    ImageView imgvAddPic;
    @BindView(R.id.gv_images)
    HeightBasedGridView gvImages;
    private DateSelectDialog dateTimeDialog;
    private PostImageAdapter imageAdapter;

    /**
     * Lets the anonymous listeners below use the activity as a context.
     */
    private CreatGroupPromotionActivity self = this;
    /**
     * Pattern for the text in the four time fields. submit and showDateTimePicker parse those
     * texts with it.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private String posterUrl;
    /**
     * Captured once when the activity is created. showDateTimePicker passes its date as the last
     * three values of the dialog setup.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Null until it is loaded from the intent or built in submit. submit writes into a loaded
     * entity, so fields it never sets keep their loaded values.
     */
    private PromotionDetailsEntity promotionDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creatgrouppromotion);
        ButterKnife.bind(this);
        initTitle();
        initData();
    }

    private void initTitle() {
        tvAction.setText("提交");
        tvAction.setVisibility(View.VISIBLE);
        tvTitle.setText("创建群活动");
    }

    private void initData() {
        // An absent or empty extra leaves the form blank for a new promotion.
        String gson = getIntent().getStringExtra("GSON");
        if (!TextUtils.isEmpty(gson)) {
            promotionDetail = new Gson().fromJson(gson, new TypeToken<PromotionDetailsEntity>() {
            }.getType());
            //填充数据
            if (promotionDetail.DetailImageList != null) {
                // Each stored image is wrapped with its width and height so buildPromotionPics can
                // tag it again on submit. selectedMedia is declared lower in the class, but its
                // initializer has already run at construction.
                for (PromotionPic pic : promotionDetail.DetailImageList) {
                    LocalMediaForPromotion localMediaForPromotion = new LocalMediaForPromotion();
                    localMediaForPromotion.setPath(pic.ImageUrl);
                    localMediaForPromotion.Width = pic.Width;
                    localMediaForPromotion.Height =pic.Height;
                    selectedMedia.add(localMediaForPromotion);
                }
            }
            fillPromotionData();
        }
        imageAdapter = new PostImageAdapter(self);
        // The adapter gets the same list object that later picker results replace.
        imageAdapter.setMaxCount(5);
        imageAdapter.setOnImageActionListener(imageListener);
        imageAdapter.setImages(selectedMedia);
        gvImages.setAdapter(imageAdapter);
    }

    private void fillPromotionData() {
        edtActiveTitle.setText(promotionDetail.Title);
        posterUrl = promotionDetail.ImageUrl;
        Glide.with(self).load(promotionDetail.ImageUrl).placeholder(R.drawable.bg_img_default).into(imgvPoster);
        try {
            // Times arrive as numeric strings. If any of the four fails to parse, including a
            // null, all four fields are cleared, even those already filled. A bad EndTime
            // therefore blanks BeginTime too.
            tvStartTime.setText(DateUtils.formatDateTime(Long.parseLong(promotionDetail.BeginTime)));
            tvEndTime.setText(DateUtils.formatDateTime(Long.parseLong(promotionDetail.EndTime)));
            tvSignupStartTime.setText(DateUtils.formatDateTime(Long.parseLong(promotionDetail.ApplyBeginDate)));
            tvSignupEndTime.setText(DateUtils.formatDateTime(Long.parseLong(promotionDetail.ApplyEndDate)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            tvStartTime.setText("");
            tvEndTime.setText("");
            tvSignupStartTime.setText("");
            tvSignupEndTime.setText("");
        }
        edtSignupCount.setText(String.valueOf(promotionDetail.LimitCount));
        edtAddress.setText(promotionDetail.Address);
        edtDetails.setText(promotionDetail.Detail);
        cbNeedPhone.setChecked(promotionDetail.IsNeedPhone);
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @OnClick(R.id.imgv_poster)
    void choosePromotionPic() {
        // pickType must be set before the picker opens, because the shared callback reads it to
        // route the result.
        pickType = 1;
        openPicker(1, new ArrayList<>());
    }

    /**
     * type is both the selection limit and the mode switch: 1 uses select mode 2 for the poster,
     * and any other value uses mode 9. Cropping to 640 by 640 is on, so results carry a cut path.
     * medials is passed as the preselection.
     */
    private void openPicker(int type, List<LocalMedia> medials) {

        FunctionOptions model = new FunctionOptions();
        model.setType(1);
        model.setCopyMode(11);
        model.setMaxSelectNum(type);
        if (type == 1) {
            model.setSelectMode(2);
        } else {
            model.setSelectMode(9);
        }
        model.setEnablePreview(false);
        model.setShowCamera(false);
        model.setEnableCrop(true);
        model.setCropW(640);
        model.setCropH(640);
        model.setPreviewVideo(false);
        model.setCompressQuality(100);
        model.setImageSpanCount(4);
        model.setSelectMedia(medials);
        model.setCompressFlag(1);
        PictureConfig.init(model);
        PictureConfig.getInstance().openPhoto(this, mediaCallback);
    }


    @OnClick(R.id.tv_start_time)
    void selectPromotionStarTime() {
        showDateTimePicker(tvStartTime);
    }

    @OnClick(R.id.tv_end_time)
    void selectPromotionEndTime() {
        showDateTimePicker(tvEndTime);
    }

    @OnClick(R.id.tv_signup_start_time)
    void selectPromotionSignupStarTime() {
        showDateTimePicker(tvSignupStartTime);
    }

    @OnClick(R.id.tv_signup_end_time)
    void selectPromotionSignupEndTime() {
        showDateTimePicker(tvSignupEndTime);
    }

    @OnClick(R.id.tv_action)
    void submit() {
        // All inputs are trimmed first, so a title made only of spaces counts as empty.
        String title = edtActiveTitle.getText().toString().trim();
        String promotionStartTime = tvStartTime.getText().toString().trim();
        String promotionEndTime = tvEndTime.getText().toString().trim();
        String signupStartTime = tvSignupStartTime.getText().toString().trim();
        String signupEndTime = tvSignupEndTime.getText().toString().trim();
        String address = edtAddress.getText().toString().trim();
        String promotionDetail = edtDetails.getText().toString().trim();
        String signupCount = edtSignupCount.getText().toString().trim();
        boolean isNeedPhone = cbNeedPhone.isChecked();

        // The checks run in this order and stop at the first failure, showing its message. Only
        // one problem is reported per tap.
        if (posterUrl == null || posterUrl.length() < 1) {
            Navigator.showMessage(self, "请选择海报");
            return;
        } else if (title.length() < 4) {
            Navigator.showMessage(self, "标题必须输入4-25字");
            return;
        } else if (promotionStartTime.length() < 1) {
            Navigator.showMessage(self, "请选择开始时间");
            return;
        } else if (promotionEndTime.length() < 1) {
            Navigator.showMessage(self, "请选择结束时间");
            return;
        } else if (signupStartTime.length() < 1) {
            Navigator.showMessage(self, "请选择报名开始时间");
            return;
        } else if (signupEndTime.length() < 1) {
            Navigator.showMessage(self, "请选择报名结束时间");
            return;
        } else if (signupCount.length() < 1) {
            Navigator.showMessage(self, "请输入报名人数限制");
            return;
        } else if (address.length() < 1) {
            Navigator.showMessage(self, "地址不能为空");
            return;
        } else if (promotionDetail.length() < 15 && selectedMedia.size() == 0) {
            Navigator.showMessage(self, "请输入活动详情15-200字或选择活动图片");
            return;
        } else if (!isEarlierThan(promotionStartTime, promotionEndTime)) {
            Navigator.showMessage(self, "开始时间必须小于结束时间");
            return;
        } else if (!isEarlierThan(signupStartTime, signupEndTime)) {
            Navigator.showMessage(self, "报名开始时间必须小于报名结束时间");
            return;
        } else if (!isAtLeastFiveMinutesLater(promotionStartTime, dateFormat.format(new Date()))) {
            Navigator.showMessage(self, "开始时间必须大于当前时间5分钟");
            return;
        } else if (!isEarlierThan(signupEndTime, promotionEndTime)) {
            Navigator.showMessage(self, "报名结束时间必须早于活动的结束时间");
            return;
        }

        Intent intent = new Intent(self, PostPromotionService.class);
        // Missing ids default to 0.
        int groupId = getIntent().getIntExtra("GroupId", 0);
        int activityId = getIntent().getIntExtra("ActivityId", 0);
        if (this.promotionDetail == null) {
            this.promotionDetail = new PromotionDetailsEntity();
        }
        // The local String promotionDetail shadows the field, so this. is needed to reach the
        // entity.
        this.promotionDetail.GroupId = groupId;
        this.promotionDetail.ActivityId = activityId;
        this.promotionDetail.ImageUrl = posterUrl;
        this.promotionDetail.IsNeedPhone = isNeedPhone;
        // Times are stored as timestamp strings, the same form fillPromotionData parses back.
        this.promotionDetail.BeginTime = "" + DateUtils.toTimestamp(promotionStartTime);
        this.promotionDetail.EndTime = "" + DateUtils.toTimestamp(promotionEndTime);
        this.promotionDetail.Address = address;
        this.promotionDetail.Detail = promotionDetail;
        this.promotionDetail.DetailImageList = buildPromotionPics();
        this.promotionDetail.Title = title;
        this.promotionDetail.ApplyBeginDate = "" + DateUtils.toTimestamp(signupStartTime);
        this.promotionDetail.ApplyEndDate = "" + DateUtils.toTimestamp(signupEndTime);
        // Only emptiness is checked above. Text that is not an int shows the count message.
        try {
            this.promotionDetail.LimitCount = Integer.parseInt(signupCount);
        } catch (NumberFormatException e) {
            Navigator.showMessage(self, "请输入报名人数限制");
            return;
        }
        // Reached only when every earlier check passed. The service gets the JSON under the "GSON"
        // key, and the activity closes.
        intent.putExtra("GSON", new Gson().toJson(this.promotionDetail));
        startService(intent);
        finish();
    }

    private List<PromotionPic> buildPromotionPics() {
        // Returns an empty list, not null, when nothing is selected.
        List<PromotionPic> picList = new ArrayList<>();
        if (selectedMedia != null) {
            for (LocalMedia localMedia : selectedMedia) {
                PromotionPic promotionPic = new PromotionPic();
                // Images loaded from an existing promotion keep their size. Width 640, height 480
                // and path a.jpg give "[img=640,480]a.jpg[/img]". Other images send the bare path.
                if (localMedia instanceof LocalMediaForPromotion) {
                    LocalMediaForPromotion media = (LocalMediaForPromotion) localMedia;
                    promotionPic.ImageUrl = "[img="+media.Width+","+media.Height+"]" + localMedia.getPath() + "[/img]";
                } else {
                    promotionPic.ImageUrl = localMedia.getPath();
                }
                picList.add(promotionPic);
            }
        }
        return picList;
    }

    /**
     * @return date1大于date2开始时间五分钟时返回true
     */
    private static boolean isAtLeastFiveMinutesLater(String date1, String date2) {
        // Tries the minute pattern first, then a pattern with seconds. If both fail it returns
        // false, so an unparsable time makes submit reject the form. The minute difference is
        // truncated toward zero.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d1 = df.parse(date1);
            Date d2 = df.parse(date2);
            return (d1.getTime() - d2.getTime()) / (1000 * 60) > 5;
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d1 = df1.parse(date1);
                Date d2 = df1.parse(date2);
                return (d1.getTime() - d2.getTime()) / (1000 * 60) > 5;
            } catch (ParseException ex1) {
                ex1.printStackTrace();
            }
            return false;
        }
    }

    /**
     * @return date1 is early than date2
     */
    private static boolean isEarlierThan(String date1, String date2) {
        // Uses the same two-pattern fallback as the check above, with a strict less-than. Equal
        // times and unparsable input both give false.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d1 = df.parse(date1);
            Date d2 = df.parse(date2);
            return d1.getTime() < d2.getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d1 = df1.parse(date1);
                Date d2 = df1.parse(date2);
                return d1.getTime() < d2.getTime();
            } catch (ParseException ex1) {
                ex1.printStackTrace();
            }
            return false;
        }
    }

    private void showDateTimePicker(final TextView tv) {
        // A local calendar that starts at now. The field of the same name is reached through this.
        Calendar calendar = Calendar.getInstance();
        dateTimeDialog = new DateSelectDialog(self);
        String dateTime = tv.getText().toString().trim();
        // An existing value preselects that time, and a value that fails to parse leaves now. An
        // empty field starts one hour ahead.
        if (dateTime.length() > 0) {
            try {
                calendar.setTime(dateFormat.parse(tv.getText().toString().trim()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            calendar.add(Calendar.HOUR, 1);
        }
        // Calendar months are zero based, and the values go to the dialog unchanged.
        dateTimeDialog.setup(
                calendar.get(Calendar.YEAR), //年
                calendar.get(Calendar.MONTH), //月
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), //时
                calendar.get(Calendar.MINUTE), //分
                this.calendar.get(Calendar.YEAR), //年
                this.calendar.get(Calendar.MONTH), //月
                this.calendar.get(Calendar.DAY_OF_MONTH));
        dateTimeDialog.show();
        // The chosen text goes straight into the field that opened the dialog. submit later parses
        // it with the minute pattern or the seconds pattern.
        dateTimeDialog.setOnDateSelectedListener(new DateSelectDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String date) {
                tv.setText(date);
            }
        });
    }

    PostImageAdapter.OnImageActionListener imageListener = new PostImageAdapter.OnImageActionListener() {
        @Override
        public void onDeleteImageClick(LocalMedia info) {
            // Removes the image from the shared list and passes the list again so the grid
            // redraws.
            selectedMedia.remove(info);
            imageAdapter.setImages(selectedMedia);
        }

        @Override
        public void onAddImageClick() {
            // Opens with a limit of 5 and the current images preselected.
            pickType = 2;
            openPicker(5, selectedMedia);
        }
    };
    /**
     * Values other than 1 and 2 make mediaCallback ignore a result.
     */
    private int pickType;//1海报 2活动图片
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private PictureConfig.OnSelectResultCallback mediaCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> medials) {
            switch (pickType) {
                case 1:
                    // The poster uses the crop output of the first picked image.
                    posterUrl = medials.get(0).getCutPath();
                    Glide.with(self).load(posterUrl).into(imgvPoster);
                    break;
                case 2:
                    // The returned list replaces the whole selection rather than adding to it.
                    selectedMedia = medials;
                    imageAdapter.setImages(selectedMedia);
                    break;
            }
        }
    };
}
