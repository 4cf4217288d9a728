package com.belsaren.young.multiselector;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that swaps to the selection background while its position is selected.
 */
public class SwappingHolder extends RecyclerView.ViewHolder {
    private final Drawable defaultBackground;
    private Drawable selectionModeBackgroundDrawable;

    public SwappingHolder(View itemView, final MultiSelector multiSelector) {
        super(itemView);
        defaultBackground = itemView.getBackground();
        setSelectionModeBackgroundDrawable(new ColorDrawable(0xff3f51b5));
        // A recycled row shows the selection of the position it is bound to when it comes back.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                multiSelector.bindHolder(SwappingHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        multiSelector.bindHolder(this);
    }

    public void setSelectionModeBackgroundDrawable(Drawable selectionModeBackgroundDrawable) {
        this.selectionModeBackgroundDrawable = selectionModeBackgroundDrawable;
    }

    public void setActivated(boolean activated) {
        itemView.setActivated(activated);
        itemView.setBackground(activated ? selectionModeBackgroundDrawable : defaultBackground);
    }
}
