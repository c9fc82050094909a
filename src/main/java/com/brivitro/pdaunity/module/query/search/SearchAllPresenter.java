/*
 * Searches the local upload pool for a keyword and turns the matches into a grouped list for the
 * view. search runs five lookups in a fixed order (bill code, package code, car number, car sign
 * and sort line), and each lookup with matches adds a group header followed by one clickable row
 * per matching record. Typed input always ends in a shown list; scanned input may instead open a
 * detail screen directly. Every row click ends in onItemClick, which packs id, type, keyword and
 * upload state into a Bundle and routes to a sort-line screen or a general detail screen.
 */
package com.brivitro.pdaunity.module.query.search;

import android.os.Bundle;
import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.router.RouterUtils;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.query.search.base.SearchListBuilder;
import com.brivitro.pdaunity.module.query.search.type.SearchType;

import java.util.List;

public class SearchAllPresenter extends AbstractPresenter<SearchAllContract.View> implements SearchAllContract.Presenter {


    private final static String TAG = "TrackPresenter";

    /**
     * Set in onCreate; every lookup in search reads it, so search depends on onCreate having run
     * first.
     */
    private UploadPoolTable mUploadPoolTable;

    @Override
    public void onCreate() {
        // DatabaseManager.get hands back the table wrapper used by all five lookups.
        mUploadPoolTable = DatabaseManager.get(UploadPoolTable.class);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a fresh list on each call, so results never mix with a previous search. isFull is
     * false on the typed path from the text watcher and true on the scan path. On the scan path,
     * exactly two items means one group header plus one row. For example, a scanned bill code
     * stored once gives [group, row], so that row's click runs at once and the list is cleared
     * before it is shown. Two matching rows give three items, and the list stays.
     */
    @Override
    public void search(final String keyword, boolean isFull) {

        // 创建一个列表构造器
        final SearchListBuilder list = new SearchListBuilder();
        // An empty keyword skips all queries and shows an empty list; clearing the input field
        // arrives here.
        if (TextUtils.isEmpty(keyword)) {
            // 展示空列表
            getView().showResult(list);
            return;
        }

        // 添加运单号
        addBilcodeList(keyword, list);

        // 添加包裹单号
        addPackegeList(keyword, list);

        // 添加车牌号
        addCarNumList(keyword, list);

        // 添加车标
        addCarSignList(keyword, list);

        // 添加分拣码和分拣线
        addSortList(keyword, list);

        // Typed path: it runs on each edit, so it only shows the list and never opens a screen by
        // itself.
        if (!isFull) {
            // 非全匹配，展示一搜
            if (list.getItems().size() == 0 && (CheckRuleManager.getInstance().checkBillCode(keyword) || CheckRuleManager.getInstance().checkPackageCode(keyword))) {
                // 添加一搜
                list.add(
                        new SearchListBuilder.Text()
                                .setName("搜一搜" + keyword)
                                .setType(SearchType.BILL_CODE.getDesc())
                                .setClick(new SearchListBuilder.OnClickListener<SearchListBuilder.Text>() {
                                    @Override
                                    public boolean onClick(SearchListBuilder.Text item) {
                                        // The search-again row always routes as a bill code with
                                        // id 0 and the not-uploaded state, even when the keyword
                                        // passed only the package code check.
                                        onItemClick(0L, SearchType.BILL_CODE.getType(), keyword, UploadState.NOT_UPLOAD.getType());
                                        // Returning false tells the fragment that no row data
                                        // changed, so it does not refresh the row.
                                        return false;
                                    }
                                })
                );
            }

            // 展示列表
            getView().showResult(list);
            // Returning here keeps the typed path out of the scan-only direct-open logic below.
            return;
        }

        // Scan path with no matches: a code that passes the bill or package check opens the detail
        // screen with id 0 and the not-uploaded state, and anything else shows a toast. The empty
        // list is still shown afterwards.
        if (list.getItems().size() == 0) {
            if (CheckRuleManager.getInstance().checkBillCode(keyword) || CheckRuleManager.getInstance().checkPackageCode(keyword)) {
                // 直接跳转到详情
                onItemClick(0L, SearchType.BILL_CODE.getType(), keyword, UploadState.NOT_UPLOAD.getType());
            } else {
                // 展示提示
                getView().showToast("未查询到扫描记录");
            }
        }

        // 全匹配，只有一个分组和一条数据时直接打开
        if (list.getItems().size() == 2) {
            // 触发点击事件
            ((SearchListBuilder.Text) list.getItems().get(1)).triggerClick();
            // 清空数据
            list.getItems().clear();
        }

        // 展示列表
        getView().showResult(list);
    }

    /**
     * 添加分拣码列表
     */
    private void addSortList(final String keyword, SearchListBuilder list) {
        // Sort matches come from searchSortLineList rather than a LIKE on one column. Each row is
        // shown as sortLine-sortCode (for example, line A3 and code 12 give A3-12) and is always
        // marked uploaded, whatever state the record holds.
        final List<TUploadPool> mSortLineList = mUploadPoolTable.searchSortLineList(keyword);
        // A null or empty result adds nothing, not even the group header; the same rule holds in
        // every add method.
        if (mSortLineList != null && mSortLineList.size() > 0) {
            // 添加分组
            list.add(new SearchListBuilder.Group(SearchType.SORT_CODE.getDesc()));

            // 添加列表项
            for (final TUploadPool record : mSortLineList) {
                // 添加分拣码
                list.add(
                        new SearchListBuilder.Text()
                                .setName(record.getSortLine() + "-" + record.getSortCode())
                                .setUploadStatus(UploadState.UPLOADED)
                                .setType(ScanType.valueOf(record.getScanType()).getDesc())
                                .setClick(new SearchListBuilder.OnClickListener<SearchListBuilder.Text>() {
                                    @Override
                                    public boolean onClick(SearchListBuilder.Text item) {
                                        // Opens the sort-line screen, because onItemClick routes
                                        // SORT_CODE there, and passes the joined name as the
                                        // keyword.
                                        onItemClick(record.get_id(), SearchType.SORT_CODE.getType(), record.getSortLine() + "-" + record.getSortCode(), UploadState.UPLOADED.getType());
                                        return false;
                                    }
                                })
                );
            }
        }
    }

    /**
     * 添加车标列表
     */
    private void addCarSignList(final String keyword, SearchListBuilder list) {
        // Matches any record whose car sign contains the keyword anywhere, through a SQL LIKE with
        // % on both sides.
        final List<TUploadPool> carSignList = mUploadPoolTable.findList(TUploadPoolDao.Properties.CarSign.like("%" + keyword + "%"));
        if (carSignList != null && carSignList.size() > 0) {
            // 添加分组
            list.add(new SearchListBuilder.Group(SearchType.CAR_SIGN.getDesc()));

            // 添加列表项
            for (final TUploadPool record : carSignList) {
                // Read once per record, so the row's status and its click both use the same state.
                final UploadState uploadState = UploadState.valueOf(record.getUploadState());
                // 添加车标
                list.add(
                        new SearchListBuilder.Text()
                                .setName(record.getCarSign())
                                .setUploadStatus(uploadState)
                                .setType(ScanType.valueOf(record.getScanType()).getDesc())
                                .setClick(new SearchListBuilder.OnClickListener<SearchListBuilder.Text>() {
                                    @Override
                                    public boolean onClick(SearchListBuilder.Text item) {
                                        onItemClick(record.get_id(), SearchType.CAR_SIGN.getType(), record.getCarSign(), uploadState.getType());
                                        return false;
                                    }
                                })
                );
            }
        }
    }

    /**
     * 添加车牌号列表
     */
    private void addCarNumList(final String keyword, SearchListBuilder list) {
        // Same contains-match as the other lookups, applied to the car number.
        final List<TUploadPool> carNumList = mUploadPoolTable.findList(TUploadPoolDao.Properties.CarNum.like("%" + keyword + "%"));
        if (carNumList != null && carNumList.size() > 0) {
            // 添加分组
            list.add(new SearchListBuilder.Group(SearchType.CAR_NUM.getDesc()));

            // 添加列表项
            for (final TUploadPool record : carNumList) {
                final UploadState uploadState = UploadState.valueOf(record.getUploadState());
                // 添加车牌号
                list.add(
                        new SearchListBuilder.Text()
                                .setName(record.getCarNum())
                                .setUploadStatus(uploadState)
                                .setType(ScanType.valueOf(record.getScanType()).getDesc())
                                .setClick(new SearchListBuilder.OnClickListener<SearchListBuilder.Text>() {
                                    @Override
                                    public boolean onClick(SearchListBuilder.Text item) {
                                        onItemClick(record.get_id(), SearchType.CAR_NUM.getType(), record.getCarNum(), uploadState.getType());
                                        return false;
                                    }
                                })
                );
            }
        }
    }

    /**
     * 添加包裹单号列表
     */
    private void addPackegeList(final String keyword, SearchListBuilder list) {
        // Contains-match on package code; these rows route with the PACKEGE_CODE type to the
        // general detail screen.
        final List<TUploadPool> packecodeList = mUploadPoolTable.findList(TUploadPoolDao.Properties.PackageCode.like("%" + keyword + "%"));
        if (packecodeList != null && packecodeList.size() > 0) {
            // 添加分组
            list.add(new SearchListBuilder.Group(SearchType.PACKEGE_CODE.getDesc()));

            // 添加列表项
            for (final TUploadPool record : packecodeList) {
                final UploadState uploadState = UploadState.valueOf(record.getUploadState());
                // 添加包裹单号
                list.add(
                        new SearchListBuilder.Text()
                                .setName(record.getPackageCode())
                                .setUploadStatus(uploadState)
                                .setType(ScanType.valueOf(record.getScanType()).getDesc())
                                .setClick(new SearchListBuilder.OnClickListener<SearchListBuilder.Text>() {
                                    @Override
                                    public boolean onClick(SearchListBuilder.Text item) {
                                        onItemClick(record.get_id(), SearchType.PACKEGE_CODE.getType(), record.getPackageCode(), uploadState.getType());
                                        return false;
                                    }
                                })
                );
            }
        }
    }

    /**
     * 添加运单号列表
     */
    private void addBilcodeList(final String keyword, SearchListBuilder list) {
        // Bill code matches are added first, so their group always heads the list when present.
        final List<TUploadPool> billcodeList = mUploadPoolTable.findList(TUploadPoolDao.Properties.BillCode.like("%" + keyword + "%"));
        if (billcodeList != null && billcodeList.size() > 0) {
            // 添加分组
            list.add(new SearchListBuilder.Group(SearchType.BILL_CODE.getDesc()));

            // 添加列表项
            for (final TUploadPool record : billcodeList) {
                final UploadState uploadState = UploadState.valueOf(record.getUploadState());
                // 添加运单号
                list.add(
                        new SearchListBuilder.Text()
                                .setName(record.getBillCode())
                                .setUploadStatus(uploadState)
                                .setType(ScanType.valueOf(record.getScanType()).getDesc())
                                .setClick(new SearchListBuilder.OnClickListener<SearchListBuilder.Text>() {
                                    @Override
                                    public boolean onClick(SearchListBuilder.Text item) {
                                        onItemClick(record.get_id(), SearchType.BILL_CODE.getType(), record.getBillCode(), uploadState.getType());
                                        return false;
                                    }
                                })
                );
            }
        }
    }

    /**
     * 列表项点击
     */
    private void onItemClick(Long id, int type, String keyword, int uploadStatus) {
        // Every route receives the same four extras: id, type, keyword and uploadStatus.
        final Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putInt("type", type);
        bundle.putString("keyword", keyword);
        bundle.putInt("uploadStatus", uploadStatus);
        // Only SORT_CODE goes to the sort-line screen; bill, package, car number and car sign
        // types all go to the general detail screen, which RouterUtils locates by its class name
        // string.
        if (SearchType.valueOf(type) == SearchType.SORT_CODE) {
            // 跳转分拣线详情
            Log.d(TAG, "跳转分拣线详情");
            RouterUtils.jumpTo(getView().getContext(), "com.brivitro.pdaunity.module.query.search.sortinfo.SortLineInfoActivity",bundle);
        } else {
            // 跳转详情页
            Log.d(TAG, "跳转详情页");
            RouterUtils.jumpTo(getView().getContext(), "com.brivitro.pdaunity.module.query.search.detail.DetailInfoActivity",bundle);
        }
    }

}
