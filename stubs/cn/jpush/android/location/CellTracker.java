// Stands in for cn.jpush.android.location.CellTracker (the push SDK's cell tower reader, served by
// no registry). Its twin in this tree is b (the cell tower reader); this hands on to it.
package cn.jpush.android.location;

import android.content.Context;

import org.json.JSONArray;

public class CellTracker {
    private final b cells;

    public CellTracker(Context context) {
        cells = new b(context);
    }

    public JSONArray getCellsJson() {
        return cells.c();
    }

    public JSONArray getCdmaCellJson() {
        return cells.b();
    }

    public boolean isCellFound() {
        return cells.e();
    }

    public float getSignalScore() {
        return cells.g();
    }

    public boolean isGsm() {
        return cells.f();
    }

    public int[] getNeighborCellIds() {
        return cells.d();
    }

    public int getBaseStationId() {
        return cells.a();
    }
}
