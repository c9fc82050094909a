/*
 * Contract between the list fragment and the screen that hosts it. Operator is what the host asks
 * the fragment to do (update, clear). View is what the fragment asks the host for: headers, pages
 * of rows, count, title, clearing and the update event class.
 */
package com.brivitro.pdaunity.module.setting.baseinfo.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.pdaunity.component.event.baseinfo.core.BaseInfoUpdate;
import com.brivitro.pdaunity.component.support.table.tableheader.TableHeader;

import java.util.List;

public interface AbsBaseInfoDelegate {

    interface Operator {

        void updateBaseInfo();

        void clearBaseInfo();

    }

    interface View {

        TableHeader[] getTableHeader();

        /**
         * 加载表格数据
         */
        @Nullable
        List load(int pageIndex, int pageSize);

        /**
         * Returning true makes the fragment refresh the title count and reload the list.
         */
        boolean clearBaseInfo();

        long getBaseInfoDataCount();

        String getBaseInfoTitle();

        /**
         * Receives the formatted "name [count]" text built by the fragment.
         */
        void titleChange(String title);

        @NonNull
        Class<? extends BaseInfoUpdate> getUpdateBaseInfoClass();

    }
}
