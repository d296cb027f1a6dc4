/*
 * Binds Comment objects to comment rows, indenting each by its reply depth and showing its avatar.
 * Each getView asks the comment to load its avatar with this adapter as the callback. When an
 * image arrives, avatarLoaded refreshes the list, and the next getView finds getAvatar non-null
 * and shows it.
 */
package com.lorrolio.shooting;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CommentAdapter extends BaseAdapter implements Comment.CommentCallback {

    private static LayoutInflater inflater = null;
    private List<Comment> comments;
    private Activity activity;


    public CommentAdapter(Activity a, List<Comment> arl) {
        activity = a;
        comments = arl;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return comments.get(i).id;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View v = convertView;
        Comment comment = comments.get(i);

        if (convertView == null)
            v = inflater.inflate(R.layout.comment_row, null);

        // Left padding is 20 dp per level: at density 2.0 a level 2 reply gets 40 * 2 = 80 px.
        v.setPadding(BaseActivity.dpToPx(20) * comment.getLevel(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());

        TextView name = (TextView) v.findViewById(R.id.commentAuthor);
        name.setText(comment.name);

        TextView date = (TextView) v.findViewById(R.id.commentDate);
        date.setText(comment.dateGMT);

        TextView content = (TextView) v.findViewById(R.id.commentContent);
        content.setText(Html.fromHtml(comment.content));

        ImageView avatar = (ImageView) v.findViewById(R.id.commentPicture);
        // Resets to the placeholder first so a recycled row does not keep another comment's
        // avatar.
        avatar.setImageResource(R.drawable.commenter_dummy);
        // On a cache hit this calls avatarLoaded at once. The refresh that triggers does not loop,
        // because later loadAvatar calls return early once the avatar is set.
        comment.loadAvatar(this);
        if (comment.getAvatar() != null) avatar.setImageDrawable(comment.getAvatar());

        return v;
    }

    @Override
    public void avatarLoaded(Drawable img) {
        notifyDataSetChanged();
    }

    /**
     * Linear search by comment id; returns the list index, or -1 when no comment has that id.
     */
    public int getPosition(int repliedId) {
        for(int i=0; i<comments.size();i++)
        {
            Comment cmn = comments.get(i);
            if (cmn.id==repliedId)
            {
                return i;
            }
        }
        return -1;
    }
}
