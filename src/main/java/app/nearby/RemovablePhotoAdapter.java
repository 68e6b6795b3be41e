/*
 * RecyclerView adapter for a list of local image files in which each row has a remove button,
 * while its checkbox is hidden. It keeps the same per-position checkbox bookkeeping as a
 * selectable photo list. Each bind attaches a RemoveClickListener that holds the row's position.
 * That listener deletes the entry from paths and asks for a full refresh, so later rows shift up
 * and are rebound with their new positions.
 */
package app.nearby;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import zenriMex.MilaLor.LocalZest.R;

import java.util.ArrayList;


public class RemovablePhotoAdapter extends RecyclerView.Adapter {

    public SparseBooleanArray checkedStates;
    /**
     * The constructor replaces this empty default with the caller's list, so removals made through
     * RemoveClickListener also appear in the caller's list.
     */
    public ArrayList<String> paths = new ArrayList<>();
    public Context context;

    public RemovablePhotoAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.checkedStates = new SparseBooleanArray();
        this.paths = paths;

    }

    /**
     * Shared by all rows; it reads the Integer position that onBindViewHolder stores in the
     * checkbox tag.
     */
    public CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            checkedStates.put((int) buttonView.getTag(), isChecked);
        }
    };


    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The row layout must contain the checkBox1, imageView1 and remove views that the holder
        // looks up.
        View view = inflater.inflate(R.layout.row_multiphoto_item1, parent, false);
        RemovablePhotoHolder photoHolder = new RemovablePhotoHolder(view);
        return photoHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RemovablePhotoHolder photoHolder = (RemovablePhotoHolder) viewHolder;
        String path = paths.get(position);
        Glide.with(context).load("file://" + path)
                .centerCrop().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(photoHolder.image);
        //Setup element
        photoHolder.checkBox.setTag(position);
        // The tag is set first so that the still-attached listener records any change under
        // this position, not the view's previous row.
        photoHolder.checkBox.setChecked(checkedStates.get(position));
        photoHolder.checkBox.setOnCheckedChangeListener(checkListener);

        // The checkbox is still tagged and bound so checkedStates stays in step, but it is hidden,
        // so the user cannot toggle it in this list.
        photoHolder.checkBox.setVisibility(View.GONE);

        // The listener captures the position at bind time. A new one replaces the previous one on
        // every bind.
        photoHolder.removeButton.setOnClickListener(new RemoveClickListener(this, position));

    }


    public class RemovablePhotoHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public ImageView image;
        /**
         * Tapping it removes this row's path through RemoveClickListener.
         */
        public ImageView removeButton;

        public RemovablePhotoHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox1);
            image = (ImageView) itemView.findViewById(R.id.imageView1);
            removeButton = (ImageView) itemView.findViewById(R.id.remove);
        }
    }

}
