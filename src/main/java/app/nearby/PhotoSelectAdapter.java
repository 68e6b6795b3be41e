/*
 * RecyclerView adapter that lists local image files, each with a checkbox whose state is
 * remembered by position. paths supplies the rows, and checkedStates maps a position to its
 * checked flag. The shared checkListener writes into checkedStates using the position that
 * onBindViewHolder stores in the checkbox tag. Glide loads each path as a file URI and shows the
 * launcher icon while loading and on failure.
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


public class PhotoSelectAdapter extends RecyclerView.Adapter {

    /**
     * Keyed by adapter position; a position that was never set reads as false, so every row starts
     * unchecked.
     */
    public SparseBooleanArray checkedStates;
    public ArrayList<String> paths = new ArrayList<>();
    public Context context;

    public PhotoSelectAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.checkedStates = new SparseBooleanArray();
        this.paths = paths;
    }

    /**
     * One listener instance is shared by all rows and needs the Integer tag set in
     * onBindViewHolder to know which position changed.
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
        View view = inflater.inflate(R.layout.row_multiphoto_item, parent, false);
        PhotoHolder photoHolder = new PhotoHolder(view);
        return photoHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PhotoHolder photoHolder = (PhotoHolder) viewHolder;
        String path = paths.get(position);
        Glide.with(context).load("file://" + path)
                .centerCrop().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(photoHolder.image);
        //Setup element
        photoHolder.checkBox.setTag(position);
        // The tag is set before setChecked because a recycled view still has checkListener
        // attached. Any callback fired here then writes to this position, not the row this view
        // showed before.
        photoHolder.checkBox.setChecked(checkedStates.get(position));
        photoHolder.checkBox.setOnCheckedChangeListener(checkListener);
    }

    /**
     * Looks up checkBox1 and imageView1 once per inflated row, so binding only updates their
     * content.
     */
    public class PhotoHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView image;

        public PhotoHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox1);
            image = (ImageView) itemView.findViewById(R.id.imageView1);
        }
    }

}
