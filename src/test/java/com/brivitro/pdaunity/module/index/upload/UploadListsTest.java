package com.brivitro.pdaunity.module.index.upload;

import static com.brivitro.pdaunity.module.main.frame.AppStart.await;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.module.index.R;
import com.brivitro.pdaunity.module.index.upload.record.UploadRecordActivity;
import com.brivitro.pdaunity.module.index.upload.task.UploadTaskActivity;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadListsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadRecordAndUploadTaskListTheirScansAndFilterByScanType() throws Exception {
        long now = TimeManager.getInstance().getTime();
        UploadPoolTable pool = DatabaseManager.get(UploadPoolTable.class);
        pool.save(scan(ScanType.RECEIVE_SCAN, "7510001", now - 3000, UploadState.UPLOADED));
        pool.save(scan(ScanType.SEND_SCAN, "7510002", now - 2000, UploadState.UPLOADED));
        pool.save(scan(ScanType.SEND_SCAN, "7510003", now - 1000, UploadState.NOT_UPLOAD));

        // 上传记录: the two uploaded scans, then only the send scan (filter 发件扫描)
        UploadRecordActivity record = Robolectric.buildActivity(UploadRecordActivity.class).setup().get();
        await("the records", () -> rows(record.getFragment().getView()) == 2);
        chooseScanType(record.getFragment().getView(), ScanType.SEND_SCAN);
        await("the send records", () -> rows(record.getFragment().getView()) == 1);

        // 未上传记录: the waiting scan; nothing waits among the receive scans
        UploadTaskActivity task = Robolectric.buildActivity(UploadTaskActivity.class).setup().get();
        await("the waiting scans", () -> rows(task.getFragment().getView()) == 1);
        chooseScanType(task.getFragment().getView(), ScanType.RECEIVE_SCAN);
        await("no waiting receive scan", () -> rows(task.getFragment().getView()) == 0);
    }

    private static int rows(View fragment) {
        RecyclerView list = fragment.findViewById(com.brivitro.pdaunity.base.R.id.recyclerView);
        return list.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Opens the scan-type filter and picks a type (全部 comes first). */
    private static void chooseScanType(View fragment, ScanType type) {
        fragment.findViewById(R.id.filter_scan_type).performClick();
        RecyclerView list = fragment.findViewById(R.id.filter_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        list.getChildAt(type.ordinal() + 1).performClick();
    }

    private static TUploadPool scan(ScanType type, String billCode, long time, UploadState state) {
        TUploadPool scan = new TUploadPool();
        scan.setScanType(type.getType());
        scan.setFunctionType(type.getType());
        scan.setBillCode(billCode);
        scan.setScanTime(time);
        scan.setUploadState(state.getType());
        scan.setScanUserCode("02100.001");
        scan.setScanSiteName("上海浦东");
        return scan;
    }
}
