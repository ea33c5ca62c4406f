package com.dortavel.decoration.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dortavel.decoration.entity.AlbumEntity;
import com.dortavel.decoration.entity.ArticleEntity;
import com.dortavel.decoration.entity.BillEntity;
import com.dortavel.decoration.entity.DesignerListEntity;
import com.dortavel.decoration.entity.GroupEntity;
import com.dortavel.decoration.image.LocalImageLoader;
import com.dortavel.decoration.service.DecorationApplication;
import com.dortavel.decoration.util.EmoticonUtil;
import com.dortavel.decoration.util.ImageTool;
import com.dortavel.decoration.util.Logger;
import com.dortavel.decoration.util.ParsingHtmlUtil;

import java.util.ArrayList;
import java.util.List;

public class RichEditText extends EditText {

    /**
     * Static, so it is shared by every instance; each constructor overwrites it with the
     * application context of the view it builds.
     */
    public static Context mContext;
    /**
     * Used only by picImgGet, to fetch pictures from memory or the network.
     */
    private LocalImageLoader mImageLoader;
    private int screenHeight;
    /**
     * Thumbnail widths come from this value: a quarter of it for ordinary pictures and three
     * fifths for imported cards.
     */
    private int screenWidth;
    private float densityDpi;


    public RichEditText(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context.getApplicationContext();
        mImageLoader = new LocalImageLoader(context);
    }

    public RichEditText(Context context) {
        super(context);
        mContext = context.getApplicationContext();
        mImageLoader = new LocalImageLoader(context);
    }

    /**
     * Call this before any insert or convertEditMode so that the getters size thumbnails against
     * the real screen.
     */
    public void setScreenWH(int width, int height, float Dpi) {
        screenWidth = width;
        screenHeight = height;
        densityDpi = Dpi;
    }


    //从本地路径获取缩略图
    public Html.ImageGetter localPicImgGet = new Html.ImageGetter() {
        // Decodes a thumbnail of the local file at source, a quarter of screen width wide (1080
        // gives 270), and rounds its corners with radius 10. Any exception is printed and null is
        // returned.
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            try{
                Logger.chat("@@@ localPicImgGet 导入内容 ： " + source);
                Bitmap mbitmap = ImageTool.getThumbBitmap(source,screenWidth/4 , densityDpi);

                Bitmap bitmap = ImageTool.toRoundCorner(mbitmap, 10);

                drawable = ImageTool.bitmap2Drawable(bitmap);
            }catch(Exception e){e.printStackTrace();}
            return drawable;
        }
    };


    //从内存 或者 网络获取图片
    public Html.ImageGetter picImgGet = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            try{
                Logger.chat("@@@ picImgGet 导入内容 ： " + source);
                // The path is handed to the loader, which may serve it from memory or fetch it;
                // the result is then scaled like a local picture.
                Bitmap mbitmap = mImageLoader.DisplayImage(source, false);

                Bitmap bitmap = ImageTool.toRoundCorner(ImageTool.getThumbBitmap(mbitmap,screenWidth/4 , densityDpi), 10);
                drawable = ImageTool.bitmap2Drawable(bitmap);
            }catch(Exception e){e.printStackTrace();}
            return drawable;
        }
    };


    //导入的精美图片，直接从内存
    public Html.ImageGetter specialImportPicImgGet = new Html.ImageGetter() {
        // Ignores source and uses mImportBitmap, set by the Insert method just before. The width
        // is three fifths of the screen, multiplied before dividing: 1080*3 = 3240, and 3240/5 =
        // 648.
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;

            try{
                Logger.chat("@@@ specialImportPicImgGet 导入内容 ： " + source);
                Logger.chat("@@@ specialImportPicImgGet mImportBitmap ： " + mImportBitmap.getWidth() + " , " + mImportBitmap.getHeight() );

                Bitmap bitmap = ImageTool.toRoundCorner(ImageTool.getThumbBitmap(mImportBitmap, screenWidth*3/5 , densityDpi), 10);
                drawable = ImageTool.bitmap2Drawable(bitmap);
                return drawable;
            }catch(Exception e){e.printStackTrace();}
            finally {
                //主动回收图片
                mImportBitmap.recycle();
            }


            // Reached only after an exception was caught.
            return null;
        }
    };


    //导入的精美图片，从网络加载
    public Html.ImageGetter specialPicImgGet = new Html.ImageGetter() {
        // Downloads source with ImageTool.loadImageFromNetwork, then scales to three fifths of
        // screen width like imported cards.
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            try{
                Logger.chat("@@@ specialPicImgGet 导入内容 ： " + source);
                Bitmap mbitmap = ImageTool.loadImageFromNetwork(source);
                Logger.chat("@@@ specialImportPicImgGet mbitmap ： " + mbitmap.getWidth() + " , " + mbitmap.getHeight() );
                Bitmap bitmap = ImageTool.toRoundCorner(ImageTool.getThumbBitmap(mbitmap, screenWidth*3/5 , densityDpi), 10);
                drawable = ImageTool.bitmap2Drawable(bitmap);
            }catch(Exception e){e.printStackTrace();}
            return drawable;
        }
    };


    /**
     * 转换成编辑模式
     */
    public void convertEditMode(String content){
        Logger.chat("@@@ 装修吧详情内容转换成编辑模式 convertEditMode : " + content);
        // Null or empty content inserts nothing.
        if(!TextUtils.isEmpty(content)){
            // Offset of the first character of content not yet inserted.
            int end = 0;
            int contentLen = content.length();
            // Filled by the util with the start and end offsets of the next anchor found from end.
            int[] tag = new int[2];
            while(ParsingHtmlUtil.getAHrefLocation(content, end, tag)){
                // An anchor is handled only if its end lies inside content.
                if(tag[1] <= contentLen){
                    if(end < tag[0]){
                        // Text between the previous anchor and this one goes through insertString,
                        // so emoticon codes in it are converted.
                        insertString(content.substring(end, tag[0]));
                    }
                    String ahref = content.substring(tag[0], tag[1]);
                    int type = ParsingHtmlUtil.getFirstType(ahref);
                    switch (type) {
                        // Types 0, 3 and 8 count as one import each and are drawn via picImgGet;
                        // InsertAlbum writes type 3.
                        case 0:
                            //@@@获取灵感大图
                        case 3:
                            //@@@个人相册
                        case 8:
                            //@@@单品详情大图

                            //@@@记录发布时候导入的数量
                            DecorationApplication.mApp.addCurrSelImportNum(1);

                            insertPic(this, ahref);
                            break;

                        // Types 1, 2 and 4 to 7 match the types written by InsertLocation,
                        // InsertAriticle, InsertPromotions, InsertBill, InsertGroup and
                        // InsertDesigner. Here they are reloaded over the network via
                        // specialPicImgGet.
                        case 1:
                            //@@@获取精美图片（本地文件）
                        case 2:
                            //@@@获取精美图片(服务器上的)
                        case 4:
                            //@@@装修日记
                        case 5:
                            //@@@装修账簿
                        case 6:
                            //@@@获取小组信息
                        case 7:
                            //@@@获取设计师信息

                            //@@@记录发布时候导入的数量
                            DecorationApplication.mApp.addCurrSelImportNum(1);

                            insertSpecialPic(this, ahref);
                            break;
                        // An anchor of an unknown type is neither inserted nor counted, yet end
                        // still moves past it.
                        default:
                            break;
                    }

                    Logger.chat("@@@ convertEditMode : " + ahref);

                    // The next search starts after this anchor.
                    end = tag[1];
                }
            }
            // Inserts the text after the last anchor, or the whole content if no anchor was found.
            if(end < contentLen){
                insertString(content.substring(end, contentLen));
            }
        }
    }

    /**
     * 插入图片
     */
    public void InsertLocalAlbum(ArrayList<String> mAlbumList, int type){

        // An empty list inserts nothing, not even the leading break.
        if(mAlbumList.size() > 0){

            Editable eb = getEditableText();
            insertBr(eb);
            for(int i = 0; i < mAlbumList.size(); i++){
                String zxString = String.format("zx://?linkobjType=%s&linkobjImage=%s", type, mAlbumList.get(i));
                String insertSource = "<a href='" + zxString + "'> <img src='" + mAlbumList.get(i) + "' /></a>&nbsp";
                insertLocPic(this, insertSource);
            }
            Logger.chat("[insert Local Album]: " + Html.toHtml(eb));
        }

    }

    /**
     * Same flow as InsertLocalAlbum, but the type is fixed at 3 and imageUrl is loaded through
     * picImgGet instead of from a local file.
     */
    public void InsertAlbum(List<AlbumEntity> mAlbumEntity){
        if(mAlbumEntity.size() > 0){
            Editable eb = getEditableText();
            insertBr(eb);
            for(int i = 0; i < mAlbumEntity.size(); i++){
                String zxstring = String.format("zx://?linkobjType=%s&linkobjImage=%s", 3, mAlbumEntity.get(i).imageUrl);
                String insertSource = "<a href='" + zxstring + "'> <img src='" + mAlbumEntity.get(i).imageUrl + "' /></a>&nbsp";
                insertPic(this, insertSource);
            }
        }
    }

    /**
     * Handed from an Insert method to specialImportPicImgGet, which recycles it after drawing one
     * thumbnail.
     */
    private Bitmap mImportBitmap;

    /**
     * 导入文章
     * @param mArticleEntity  灵感文章实体
     * @param mBitmap  要插入的图片
     * @param localpath  图片的本地路径
     */
    public void InsertAriticle(ArticleEntity mArticleEntity, Bitmap mBitmap, String localpath){
        // A null entity inserts nothing.
        if(mArticleEntity != null){
            mImportBitmap = mBitmap;
            // Type 2. picList must hold at least one entry, or get(0) throws; its first URL
            // becomes imageUrl.
            String zxstring = String.format("zx://?linkobjType=%s&linkobjId=%d&linkobjImage=%s&title=%s&imageUrl=%s", 2, mArticleEntity.bbsId, localpath, mArticleEntity.title, mArticleEntity.picList.get(0));
            String insertSource = "<a href='" + zxstring + "'><img src='" + localpath  +"'/></a>&nbsp";
            insertSpecialImpPic(this, insertSource);
        }
    }
    /**
     * 导入促销优惠
     *
     * @param id               促销ID
     * @param title            标题
     * @param mbitmap          图片
     * @param localpath        本地绝对路径
     * @param icon             促销图片icon
     */
    public void InsertPromotions(int id, String title, Bitmap mbitmap, String localpath, String icon) {
        // Type 4. Unlike the other import methods, it has no null guard.
        mImportBitmap = mbitmap;
        String zxstring = String.format("zx://?linkobjType=%s&linkobjId=%s&linkobjImage=%s&title=%s&imageUrl=%s", 4, id, localpath, title,icon);
        String insertSource = "<a href='" + zxstring + "'><img src='" + localpath + "'/></a>&nbsp";
        insertSpecialImpPic(this, insertSource);
    }

    public void InsertBill(BillEntity mBillEntity, Bitmap mbitmap, String localpath, String accountPrintPath, String title){
        if(mBillEntity != null){
            mImportBitmap = mbitmap;
            // Type 5. The URL carries no imageUrl field.
            String zxstring = String.format("zx://?linkobjType=%s&linkobjId=%s&linkobjImage=%s&title=%s", 5, mBillEntity.billId, localpath, title);
            String insertSource = "<a href='" + zxstring + "'><img src='" + localpath + "'></img></a>&nbsp";
            insertSpecialImpPic(this, insertSource);
        }
    }

    public void InsertGroup(GroupEntity mGroupEntity, Bitmap mbitmap, String localpath, String logo){
        if(mGroupEntity != null){
            mImportBitmap = mbitmap;
            // Type 6; the group logo becomes imageUrl.
            String zxstring = String.format("zx://?linkobjType=%s&linkobjId=%d&linkobjImage=%s&title=%s&imageUrl=%s", 6, mGroupEntity.groupId, localpath, mGroupEntity.title, logo);
            String insertSource = "<a href='" + zxstring + "'><img src='" + localpath + "'/></a>&nbsp";
            insertSpecialImpPic(this, insertSource);
        }
    }

    public void InsertDesigner(DesignerListEntity mDesignerListEntity, Bitmap mbitmap, String localpath){
        if(mDesignerListEntity != null){
            mImportBitmap = mbitmap;
            String title = mDesignerListEntity.name;
            // With a non-empty about, the title becomes name|about; for example, "Studio" and
            // "Lofts" give "Studio|Lofts".
            if(!TextUtils.isEmpty(mDesignerListEntity.about)){
                title += "|" + mDesignerListEntity.about;
            }
            String zxstring = String.format("zx://?linkobjType=%s&linkobjId=%s&linkobjImage=%s&title=%s&imageUrl=%s", 7, mDesignerListEntity.userId, localpath, title, mDesignerListEntity.userface);
            String insertSource = "<a href='" + zxstring + "'><img src='" + localpath + "'/></a>&nbsp";
            insertSpecialImpPic(this, insertSource);
        }
    }

    /**
     * 插入地址图片
     */
    public void InsertLocation(Bitmap mbitmap, String localPath, String address, double latitude, double longitude){
        // A null path inserts nothing.
        if(localPath != null){
            mImportBitmap = mbitmap;
            // Type 1. %s prints the doubles with Double.toString, and longitude comes before
            // latitude.
            String zxstring = String.format("zx://?linkobjType=%s&linkobjImage=%s&longitude=%s&latitude=%s&title=%s", 1, localPath, longitude, latitude, address);
            String insertSource = "<a href='" + zxstring + "'><img src='" + localPath + "'/></a>&nbsp";
            insertSpecialImpPic(this, insertSource);
        }
    }

    /**
     * Reuses the caller's Editable and inserts at the current selection start.
     */
    private void insertBr(Editable eb){
        int startPosition = getSelectionStart();
        // Html.fromHtml turns the <br/> tag into a newline.
        eb.insert(startPosition, Html.fromHtml("<br/>",null,null));
    }

    public void insertBr(){
        int startPosition = getSelectionStart();
        Editable eb = getEditableText();
        eb.insert(startPosition, Html.fromHtml("<br/>", null ,null));
    }

    /**
     * 插入表情文本
     */
    public void insertString(String content){
        int startPosition = getSelectionStart();
        // The pattern matches tokens such as {face:ab}, with one or two characters between the
        // colon and the closing brace; EmoticonUtil converts the matches.
        SpannableString spannableString = EmoticonUtil.getEmoticonString(mContext, content, "[{]face:.{1,2}[}]", null);
        Editable eb = getEditableText();
        eb.insert(startPosition, spannableString);
    }
    /**
     * 插入本地图片，跟insertPic相比只是换了imgeGetter
     */
    public void insertLocPic(EditText et,String insertSource){
        // Reads the Editable and cursor of et; every call in this class passes this.
        Editable eb = et.getEditableText();
        int startPosition = et.getSelectionStart();
        // Html.fromHtml calls the getter for each img while it parses, so the thumbnail is decoded
        // during this call.
        eb.insert(startPosition, Html.fromHtml(insertSource, localPicImgGet, null));
        insertBr(eb);
    }

    /**
     * 插入图片，http 或者 内存中获取
     */

    public void insertPic(EditText et,String insertSource){
        Editable eb = et.getEditableText();
        int startPosition = et.getSelectionStart();
        eb.insert(startPosition,  Html.fromHtml(insertSource, picImgGet, null));
        // Adds a break after each picture, so pictures sit on separate lines.
        insertBr(eb);
    }

    /**
     * 实验*插入精美图片/内存
     */
    public void insertSpecialImpPic(EditText  et,String insertSource ){
        Editable eb = et.getEditableText();
        int startPosition = et.getSelectionStart();
        // Each call uses up mImportBitmap, which the getter recycles; set a fresh bitmap before
        // the next call.
        eb.insert(startPosition,  Html.fromHtml(insertSource, specialImportPicImgGet, null));
        insertBr(eb);
    }

    /**
     * 实验*精美图片/http
     */
    public void insertSpecialPic(final EditText  et, String insertSource ){
        Editable eb = et.getEditableText();
        int startPosition = et.getSelectionStart();
        // specialPicImgGet downloads inside fromHtml, so this call blocks until the download
        // finishes or fails.
        eb.insert(startPosition,  Html.fromHtml(insertSource, specialPicImgGet, null));
        insertBr(eb);
    }
}
