/*
 * Holds abnormal-warning choices as public fields: two selected positions, then panel2, panel3 and
 * panel4 blocks. Panel3 and panel4 each store a site as code, id and name, plus type flags. The
 * site ids are boxed Long and start null, while the int and boolean fields start at 0 and false.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.abnormalwarning;

import com.brivitro.tinyset.annotation.TinySet;

/**
 * @description：异常预警设置
 */
@TinySet(spName = "abnormal_warning_config")
public class AbnormalWarning {
    public int selectFilterTimePosition;
    public int selectFilterTypePosition;
    public boolean panel2Type1;
    public boolean panel2Type2;
    public String panel3SiteInfoCode;
    public Long panel3SiteInfoId;
    public String  panel3SiteInfoName;
    public boolean panel3Type1;
    public boolean panel3Type2;
    public boolean panel3Type3;
    public int panel4ClassesType;
    public Long panel4SiteInfoId;
    public String panel4SiteInfoCode;
    public String panel4SiteInfoName;
    public boolean panel4Type1;
    public boolean panel4Type2;
    public boolean panel4Type3;
}
