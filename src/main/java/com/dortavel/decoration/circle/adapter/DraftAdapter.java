/*
 * Shows the current user's locally stored post drafts in a RecyclerView, each paired with the
 * local path of its first image. The constructor builds an emoji and mention text parser and then
 * loads the drafts at once from the posts and images stores. loadDrafts can be called again to
 * reload, and removeDraft deletes one draft from both stores and from the list. Binding shows or
 * hides the title, text and thumbnail depending on which are present. Clicks and long clicks go to
 * an optional listener along with the holder's current position.
 */
package com.dortavel.decoration.circle.adapter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.StringUtils;
import com.dortavel.decoration.R;
import com.dortavel.decoration.circle.richtext.EmojiMentionFormatter;
import com.dortavel.decoration.dao.entity.Images;
import com.dortavel.decoration.dao.entity.Posts;
import com.dortavel.decoration.dao.entity.User;
import com.dortavel.decoration.dao.groupfile.ImagesStore;
import com.dortavel.decoration.dao.groupfile.PostsStore;
import com.dortavel.decoration.utils.UserSession;
import com.dortavel.nimim.common.util.span.EmojiTextParser;
import com.dortavel.nimim.common.util.span.rule.ScaledTextRule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DraftAdapter extends RecyclerView.Adapter {
    /**
     * The adapter itself keeps only the application context, not the context passed in.
     */
    private final Context appContext;
    private EmojiTextParser parser;
    /**
     * Each entry pairs a draft post with the local path of its first image, or with null when the
     * post has no images.
     */
    private List<Pair<Posts, String>> drafts;
    private OnDraftItemListener listener;

    public DraftAdapter(Context context) {
        this.appContext = context.getApplicationContext();

        //创建解析器
        EmojiMentionFormatter formatter = new EmojiMentionFormatter();
        // The parser combines this 0.6 scaled-text rule with the emoji and mention formatter, and
        // it is applied to each draft's detail text when a row is bound.
        ScaledTextRule scaledTextRule = new ScaledTextRule(0.6f);
        parser = new EmojiTextParser.Builder(context).setFormatter(formatter).addRule(scaledTextRule).build();
        // The list must exist before the next call, because loadDrafts clears it and fills it.
        drafts = new ArrayList<>();
        //加载数据
        loadDrafts(context);
    }

    /**
     * Rebuilds the draft list from local storage and redraws the whole view. Pending posts are
     * first written back through updateAll. Then the current user's posts are looked up using the
     * user id as the keyword. If an exception is thrown while reading, the list keeps whatever was
     * added so far, and notifyDataSetChanged still runs.
     */
    public void loadDrafts(Context context){
        PostsStore postsStore = new PostsStore();
        ImagesStore imagesStore = new ImagesStore();

        List<Posts> pendingPosts = postsStore.listPending();
        if(pendingPosts != null){
            postsStore.updateAll(pendingPosts);
        }

        try {
            // Clearing first means a reload does not duplicate entries. With no logged-in user the
            // list stays empty.
            drafts.clear();
            User user = UserSession.getCurrentUser();
            if(user != null) {
                List<Posts> posts = postsStore.listByKeyword(String.valueOf(user.getUserId()));
                if(posts != null) {
                    String localUri;
                    List<Images> images;
                    for (Posts post : posts) {
                        // Images are looked up by the post's id and type. A post whose lookup
                        // returns null is left out of the list. A post with an empty result is
                        // kept, with a null thumbnail path.
                        images = imagesStore.listImages(post.getId().intValue(), post.getType());
                        if (images != null) {
                            localUri = images.isEmpty() ? null : images.get(0).getLocal_path();
                            drafts.add(Pair.create(post, localUri));
                        }
                    }
                }
            }
        }
        catch (Exception e){}

        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not used.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_comment_draft, parent, false);
        final ViewHolder holder = new ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time rather than when the holder is created,
                // so the listener gets the row's current position even after rows above it are
                // removed.
                if(listener != null) listener.onDraftClick(v, holder, holder.getAdapterPosition());
            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener, the long click is reported as not handled.
                return listener != null && listener.onDraftLongClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        Pair<Posts, String> pair = drafts.get(position);

        // Visibility is set in both branches so that a recycled row does not keep the previous
        // draft's title.
        if(!StringUtils.isEmpty(pair.first.getSubject())) {
            vh.tvTitle.setVisibility(View.VISIBLE);
            vh.tvTitle.setText(pair.first.getSubject());
        }
        else {
            vh.tvTitle.setVisibility(View.GONE);
        }


        if(!StringUtils.isEmpty(pair.first.getDetail())) {
            vh.llytContent.setVisibility(View.VISIBLE);
            vh.tvContent.setVisibility(View.VISIBLE);
            vh.tvContent.setText(parser.parse(pair.first.getDetail()));
        }
        else{
            vh.tvContent.setVisibility(View.GONE);
        }

        // pair.second is the first image's local path from loadDrafts. Glide shows the default
        // picture while the image loads and when loading fails.
        if(!StringUtils.isEmpty(pair.second)) {
            vh.ivContent.setVisibility(View.VISIBLE);
            Glide.with(vh.itemView.getContext())
                    .load(pair.second)
                    .error(R.drawable.ic_default_pic)
                    .placeholder(R.drawable.ic_default_pic)
                    .into(vh.ivContent);
        }
        else{
            vh.ivContent.setVisibility(View.GONE);
        }

        // The draft post is stored on the row so it can be read back from the clicked view.
        vh.itemView.setTag(pair.first);
    }

    @Override
    public int getItemCount() {
        return drafts == null ? 0 : drafts.size();
    }

    public void setListener(OnDraftItemListener listener) {
        this.listener = listener;
    }

    /**
     * Returns a new list of just the posts, in display order. Changing it does not change the
     * adapter.
     */
    public List<Posts> getDrafts() {
        List<Posts> posts = new ArrayList<>();
        for(Pair<Posts, String> post : drafts){
            posts.add(post.first);
        }
        return posts;
    }


    /**
     * Deletes the draft with this id from both stores and removes every matching entry from the
     * list. An id of -1 does nothing. The view is redrawn only if an entry was removed; for
     * example, an id not in the list is still deleted from the stores but leaves the screen
     * unchanged.
     */
    public void removeDraft(int tag_id) {
        boolean refresh = false;
        if(tag_id != -1){
            PostsStore postsStore = new PostsStore();
            ImagesStore imagesStore = new ImagesStore();
            postsStore.deleteByKey((long)tag_id);
            imagesStore.deleteByKey((long)tag_id);

            // An explicit iterator lets entries be removed during the loop without a
            // ConcurrentModificationException.
            Iterator<Pair<Posts, String>> drafts_iter = drafts.iterator();
            while(drafts_iter.hasNext()){
                if(drafts_iter.next().first.getId().longValue() == tag_id){
                    drafts_iter.remove();
                    refresh = true;
                }
            }
        }

        if(refresh){
            notifyDataSetChanged();
        }
    }


    /**
     * The annotated fields are filled by ButterKnife.bind in the constructor, through the matching
     * generated binding class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_content)
        ImageView ivContent;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.llyt_content)
        LinearLayout llytContent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The long-click return value tells the view whether the event was consumed.
     */
    public interface OnDraftItemListener {
        void onDraftClick(View view, RecyclerView.ViewHolder holder, int pos);
        boolean onDraftLongClick(View view, RecyclerView.ViewHolder holder, int pos);
    }
}
