package com.belsaren.young.multiselector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

/**
 * Keeps which item positions of a list are selected, and shows it on the holders bound to it.
 */
public class MultiSelector {
    private final Set<Integer> selectedPositions = new TreeSet<>();
    private final Set<SwappingHolder> holders = Collections.newSetFromMap(new WeakHashMap<>());
    private boolean selectable;

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        refreshAllHolders();
    }

    void bindHolder(SwappingHolder holder) {
        holders.add(holder);
        refreshHolder(holder);
    }

    public void setSelected(int position, long id, boolean selected) {
        if (selected) {
            selectedPositions.add(position);
        } else {
            selectedPositions.remove(position);
        }
        for (SwappingHolder holder : holders) {
            if (holder.getLayoutPosition() == position) refreshHolder(holder);
        }
    }

    /**
     * Toggles the holder's position when the selector is selectable; false when it is not.
     */
    public boolean tapSelection(SwappingHolder holder) {
        if (!selectable) return false;
        final int position = holder.getLayoutPosition();
        setSelected(position, holder.getItemId(), !selectedPositions.contains(position));
        return true;
    }

    public void refreshAllHolders() {
        for (SwappingHolder holder : holders) refreshHolder(holder);
    }

    /**
     * In ascending order.
     */
    public List<Integer> getSelectedPositions() {
        return new ArrayList<>(selectedPositions);
    }

    private void refreshHolder(SwappingHolder holder) {
        holder.setActivated(selectable && selectedPositions.contains(holder.getLayoutPosition()));
    }
}
