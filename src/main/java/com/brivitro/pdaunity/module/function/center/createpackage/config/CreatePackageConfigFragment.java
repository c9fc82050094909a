/*
 * Config page for the create-package scan with one option: whether to show the car sign number.
 * The builder seeds the option from the stored CenterCreatePackageConfig. Confirming writes the
 * selection back through TinySet and closes the activity.
 */
package com.brivitro.pdaunity.module.function.center.createpackage.config;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import com.brivitro.pdaunity.component.sp.model.scan.config.center.CenterCreatePackageConfig;
import com.brivitro.pdaunity.component.support.function.config.ConfigFragment;
import com.brivitro.pdaunity.component.support.function.config.ConfigItem;
import com.brivitro.tinyset.TinySet;

public class CreatePackageConfigFragment extends ConfigFragment {

    @Override
    public void onConfirm() {
        // Index 0 is the car sign item, the only one the builder adds; adding items ahead of it
        // would shift this index.
        ConfigItem item = (ConfigItem)findItem(0);
        CenterCreatePackageConfig center = TinySet.get(CenterCreatePackageConfig.class);
        center.showCarSign = item.select;
        // The whole config object is read, changed in one field and written back, so its other
        // fields keep their stored values.
        TinySet.set(center);
        getActivity().finish();
    }

    @Override
    public Builder getConfigBuilder() {
        CenterCreatePackageConfig center = TinySet.get(CenterCreatePackageConfig.class);
        return new Builder()
                .addConfig("车签号", 1, center.showCarSign);
    }

    @Override
    public int getFunctionType() {
        return FunctionType.Center.CREATE_PACKAGE_SCAN;
    }
}
