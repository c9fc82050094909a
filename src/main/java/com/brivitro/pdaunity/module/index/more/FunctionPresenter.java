/*
 * Turns the persisted version model and favourites into view data for the function menu. Each
 * switchVersionModel call records the model, shows its label, rebuilds the function list and then
 * rebuilds the favourites. Favourites are stored per version model in a map inside the persisted
 * MyFunction object. Every write reads that object, changes it and sets it back.
 */
package com.brivitro.pdaunity.module.index.more;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.MyFunction;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.function.icon.FunctionIcon;
import com.brivitro.pdaunity.component.support.function.icon.FunctionIconFactory;
import com.brivitro.pdaunity.component.support.function.router.FunctionList;
import com.brivitro.pdaunity.module.index.more.list.FunctionGroup;
import com.brivitro.pdaunity.module.index.more.list.FunctionItem;
import com.brivitro.pdaunity.module.index.more.my.MyFunctionItem;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FunctionPresenter extends AbstractPresenter<FunctionContract.View> implements FunctionContract.Presenter {

    private static final String TAG = "FunctionPresenter";

    /**
     * The model behind the current list: 1 is "网点版", 2 is "中心版" and 3 is "RFID厂商版". At 0 no label
     * is shown.
     */
    private int mVersionModel;

    @Override
    public void onCreate() {
        MyFunction f = TinySet.get(MyFunction.class);
        Token token = TinySet.get(Token.class);
        // When the persisted model is 0, the chooser opens with isShowMsg false. The calls below
        // still load model 0 and open edit mode, and a later choice saves and reloads through the
        // view.
        if (f.version_model == 0) {
            getView().showSwitchVersionModelDialog(false);
        }
        switchVersionModel(f.version_model);
        if (f.version_model == 0) {
            getView().openEdit();
        }
    }

    @Override
    public void switchVersionModel(int model) {
        if (model == 1) {
            getView().showVersionModel("网点版");
        } else if (model == 2) {
            getView().showVersionModel("中心版");
        } else if (model == 3) {
            getView().showVersionModel("RFID厂商版");
        }
        mVersionModel = model;
        // The list is built before the favourites because the view's favourites pass marks entries
        // in the list it already holds.
        initFunctionList();
        initMyFunction();
    }

    @Override
    public void saveVersionModel(int model) {
        MyFunction f = TinySet.get(MyFunction.class);
        f.version_model = model;
        TinySet.set(f);
    }

    @Override
    public void clearMyFunction() {
        MyFunction f = TinySet.get(MyFunction.class);
        // Clears the favourites of every version model, not only the current one. The object is
        // persisted even when there was no map.
        if (f.data != null) {
            f.data.clear();
        }
        TinySet.set(f);
    }

    @Override
    public void saveMyFunctionList(List<Integer> functionList) {
        MyFunction f = TinySet.get(MyFunction.class);
        if (f.data == null) {
            f.data = new HashMap<>();
        }
        // The key is the persisted version_model, not mVersionModel, so the chosen model must be
        // saved before the favourites are.
        f.data.put(f.version_model, functionList);
        TinySet.set(f);
    }

    private void initMyFunction() {
        List<MyFunctionItem> list = new ArrayList<>();

        MyFunction myFunction = TinySet.get(MyFunction.class);

        List<Integer> functionList = myFunction.getFunctionList();

        if (functionList != null) {
            for (int i = 0; i < functionList.size(); i++) {
                Integer f = functionList.get(i);
                XLog.d(TAG, "functionType=" + f);

                // 按当前版本替换为对应版本的功能
                if (f.intValue() == 30007) {
                    if (mVersionModel == 2) {
                        f = FunctionType.Center.CENTER_BRANCH_SEND_CAR;
                    } else {
                        f = FunctionType.Site.SITE_BRANCH_SEND_CAR;
                    }
                }

                if (f.intValue() == 30011) {
                    if (mVersionModel == 2) {
                        f = FunctionType.Center.UNLOAD_CAR_SACN;
                    } else {
                        f = FunctionType.Site.UNLOAD_CAR_SACN;
                    }
                }

                FunctionIcon icon = FunctionIconFactory.getIcon(f);

                MyFunctionItem item = new MyFunctionItem();
                item.icon = icon;
                list.add(item);
            }
        }

        getView().initMyFunction(list);
    }

    private void initFunctionList() {
        List<MultiItemEntity> list = new ArrayList<>();
        // A Group becomes a header entry and a Function becomes a tappable FunctionItem, kept in
        // FunctionList order. Items of any other type are skipped.
        List<FunctionList.Item> functionList = FunctionList.getList(mVersionModel);

        for (int i = 0; i < functionList.size(); i++) {
            FunctionList.Item item = functionList.get(i);
            if (item instanceof FunctionList.Group) {
                FunctionList.Group g = (FunctionList.Group) item;
                list.add(new FunctionGroup(g.name));
            } else if (item instanceof FunctionList.Function) {
                FunctionList.Function f = (FunctionList.Function) item;
                list.add(new FunctionItem(f.data));
            }
        }

        getView().initFunction(list);
    }
}
