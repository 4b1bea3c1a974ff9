/*
 * Shows filter thumbnails, each a BitmapEntry whose bitmap is drawn. Its payload goes to the
 * BitmapCallback when its FilterTabClickListener fires. The highlighted row is the one at
 * AppUtils.frameHeight, which that listener sets together with selectedPosition before calling
 * notifyDataSetChanged.
 */
package photo.editor.thumbs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.animation.AppUtils;
import app.cybenia.BitmapCallback;
import app.cybenia.BitmapEntry;
import com.brirelin.modi.jacket.photo.editor.photosuit.R;

import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<BitmapEntry> items;
    public BitmapCallback listener;
    public Activity activity;
    /**
     * Being static, the selection is shared by every adapter instance and outlives any one
     * adapter. The value -1 matches no row, so the first tap on any position, including 0,
     * delivers its payload.
     */
    public static int selectedPosition = -1;

    public ThumbnailAdapter(Activity activity, List<BitmapEntry> items, BitmapCallback listener) {
        Log.v("THUMBNAILS_ADAPTER","Thumbnails Adapter has "+items.size()+" items");
        this.activity =activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Log.v("THUMBNAILS_ADAPTER","On Create View Holder Called");
        View view =LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.graphics_filter,viewGroup,false);
        return new ThumbnailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BitmapEntry item = items.get(i);
        Log.v("THUMBNAILS_ADAPTER","On Bind View Called");
        ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;
        // The border is set or cleared on every bind because a recycled holder keeps the
        // background of the row it showed before.
        if (i == AppUtils.frameHeight) {
            ThumbnailViewHolder.getThumbnail(holder).setBackground( activity.getResources().getDrawable(R.drawable.accent_image_border));
        } else {
            ThumbnailViewHolder.getThumbnail(holder).setBackground(null);
        }
        ThumbnailViewHolder.getThumbnail(holder).setImageBitmap(item.bitmap);
        // A listener is made per bind so the position and entry it holds match the row now
        // displayed.
        ThumbnailViewHolder.getThumbnail(holder).setOnClickListener(new FilterTabClickListener(this,i,item));
    }


    public static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail =  itemView.findViewById(R.id.img_thumb);
        }

        public static ImageView getThumbnail(ThumbnailViewHolder holder) {
            return holder.thumbnail;
        }
    }
}
