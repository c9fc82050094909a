/*
 * Appends the added-service module's three table implementation classes to the given registration
 * list in statement order; like the other groups, it only adds entries and creates no instances.
 */
package com.brivitro.android.spring;

import com.brivitro.db.addedservice.addedservice.NewAddedServiceInfoTableImpl;
import com.brivitro.db.addedservice.incrementlabel.IncrementLabelTableImpl;
import com.brivitro.db.addedservice.remindpoint.RemindPointInfoTableImpl;

import java.util.List;

public class SpringBinding_CDBAddedService implements ISpringGroup {
    @Override
    public void load(List<Class> services) {
        services.add(NewAddedServiceInfoTableImpl.class);
        services.add(IncrementLabelTableImpl.class);
        services.add(RemindPointInfoTableImpl.class);
    }
}
