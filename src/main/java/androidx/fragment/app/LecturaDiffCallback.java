package androidx.fragment.app;

import androidx.recyclerview.widget.DiffUtil;

import com.jaldaren.app.data.local.LecturaEntity;

/** Diff rule of the readings list: the same row by id, the same content by equals. */
public final class LecturaDiffCallback extends DiffUtil.ItemCallback<LecturaEntity> {

    @Override
    public boolean areItemsTheSame(LecturaEntity oldItem, LecturaEntity newItem) {
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(LecturaEntity oldItem, LecturaEntity newItem) {
        return oldItem.equals(newItem);
    }
}
