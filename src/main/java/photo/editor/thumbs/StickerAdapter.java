/*
 * Lists stickers in a RecyclerView, each item a StringPairAlt. Its first string is tried as a
 * Base64 bitmap, and Glide loads its second string when that decode yields nothing. Each bound
 * thumbnail gets a StickerClickListener for its position, which reads the same list back through
 * this adapter.
 */
package photo.editor.thumbs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.animation.AppUtils;
import app.photo.model.StringPairAlt;
import com.brirelin.modi.jacket.photo.editor.photosuit.R;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter {
    /**
     * StickerClickListener looks entries up by the position captured at bind time, so this list
     * has to stay aligned with what is on screen.
     */
    public ArrayList<StringPairAlt> stickers = new ArrayList<>();
    public Context context;
    public StickerAdapter(Context context,ArrayList<StringPairAlt> stickers){
        this.context = context;
        this.stickers = stickers;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,  int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.graphics_sticker, viewGroup, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        StickerViewHolder holder_ = (StickerViewHolder) holder;
        // A null result from the decode selects the fallback branch, where Glide loads second
        // instead of the decoded bitmap.
        Bitmap bitmap = AppUtils.decodeBase64Bitmap(stickers.get(position).first);
            if(bitmap != null) {
                RequestBuilder<Drawable> request = Glide.with(context).asDrawable();
                request.load(bitmap);
                request.transition(DrawableTransitionOptions.withCrossFade());
                request.into(holder_.thumbnail);
            } else {
                RequestBuilder<Drawable> request = Glide.with(context).load(stickers.get(position).second);
                request.transition(DrawableTransitionOptions.withCrossFade());
                request.into(holder_.thumbnail);
        }
        // A new listener on each bind captures the current position, so a recycled holder clicks
        // through to the row it now shows.
        holder_.thumbnail.setOnClickListener(new StickerClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public StickerViewHolder(View itemView) {
            super(itemView);
            thumbnail =  itemView.findViewById(R.id.img_thumb);
            RelativeLayout l1 = itemView.findViewById(R.id.l1);
        }
    }


}
