package photo.editor.thumbs;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Generic Adapter
 * This adapter doesn't assume anything instead it requests its user to provide it with familiar
 * logic to create new views and bind data to them. This adapter also exposes a <tt>holder</tt>
 * field which holds a reference to the view holder most recently created.
 *
 * @param <Data> The type of data being shown
 * @param <SampleViewHolder> The type of sample view holder used to hold items in the view
 */
public class GenericAdapter<Data, SampleViewHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<SampleViewHolder> {

    public List<Data> items;
    public int layoutId;
    public ViewBinder binder;
    /**
     * Overwritten by every onCreateViewHolder call. It holds the latest created holder, which is
     * not necessarily the one bound or visible.
     */
    public SampleViewHolder holder;

    public GenericAdapter(List<Data> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // binder must be set before the RecyclerView asks for views, because the constructor does
        // not set it.
        holder = (SampleViewHolder)binder.createView(parent,viewType,layoutId);
       return holder;
    }

    @Override
    public void onBindViewHolder(SampleViewHolder holder, int position) {
        Data data = items.get(position);
        // The whole list goes to the binder. The raw cast lets any Data type pass as List<Object>.
        binder.bindView(holder, position,data,(List)items);
    }

    /**
     * createView must return a SampleViewHolder. Otherwise the unchecked cast above fails only
     * later, where the holder is used.
     */
    public interface ViewBinder {

        Object createView(ViewGroup container, int viewType, int layoutId);
        void bindView(Object holder, int position, Object thumbnail, List<Object> items);
    }
}
