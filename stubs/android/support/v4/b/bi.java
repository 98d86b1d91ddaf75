// Stand-in for the obfuscated support library's ListFragment: the list is android.R.id.list in the view the subclass inflates.
package android.support.v4.b;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class bi extends y {
    private ListAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (adapter != null) {
            a().setAdapter(adapter);
        }
        ((ListView) view.findViewById(android.R.id.list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                a((ListView) parent, v, position, id);
            }
        });
    }

    public ListView a() {
        return (ListView) getView().findViewById(android.R.id.list);
    }

    public void a(ListAdapter adapter) {
        this.adapter = adapter;
        if (getView() != null) {
            a().setAdapter(adapter);
        }
    }

    public void a(ListView list, View v, int position, long id) {
    }
}
