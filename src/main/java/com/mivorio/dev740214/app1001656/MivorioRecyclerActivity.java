/*
 * Builds a grid of tiles from getActivityClasses(). Each entry is a class name relative to the
 * package, which becomes a ComponentName, is labelled with that activity's manifest label, and is
 * started through ActivityNavigator on a click. onCreate must call super first, because the base
 * onCreate calls inflateContent, which sets the layout that holds the recycler looked up next.
 */
package com.mivorio.dev740214.app1001656;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen of tiles, one for each of getActivityClasses(), titled with that activity's label; a
 * tile opens its activity.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void inflateContent() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // 2 is only the proposed column count. The tests show ColumnGridLayoutManager raising it
        // to 4 on an 800 px tablet.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new SectionAdapter());
    }

    private final class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.TileHolder> {

        /**
         * The array is read once, when onCreate constructs the adapter. Positions and getItemCount
         * all index this same array.
         */
        private final String[] classes = getActivityClasses();

        final class TileHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TileHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // getAdapterPosition gives the holder's current position, so a recycled holder
                // opens the tile it now shows.
                Intent intent = new Intent().setComponent(component(getAdapterPosition()));
                ActivityNavigator.startActivity(MivorioRecyclerActivity.this, intent);
            }
        }

        ComponentName component(int position) {
            // For example, entry Foo in package com.x gives com.x.Foo, resolved against this app's
            // own package.
            return new ComponentName(MivorioRecyclerActivity.this, getPackageName() + "." + classes[position]);
        }

        @Override
        public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // simple_list_item_1 is a single TextView, which the cast in onBindViewHolder relies
            // on.
            return new TileHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(TileHolder holder, int position) {
            PackageManager packageManager = getPackageManager();
            CharSequence label;
            try {
                label = packageManager.getActivityInfo(component(position), 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                // When the package manager knows no such activity, the raw class entry becomes the
                // label.
                label = classes[position];
            }
            ((TextView) holder.itemView).setText(label);
        }

        @Override
        public int getItemCount() {
            return classes.length;
        }
    }
}
