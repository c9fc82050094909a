/*
 * Derives feature switches from the environment fixed at build time in BuildConfig.ENV: DEV and
 * FAT enable hasDEBUG, canFiddler also allows UAT, and hasPRO is true only for PRO.
 */
package com.brivitro.pdaunity.component.env;

public class EnvConfig {
    public static final EnvType env = BuildConfig.ENV;

    public static boolean hasDEBUG(){
        switch (env){
            case DEV:
            case FAT:{
                return true;
            }
            default:
                return false;

        }
    }

    public static boolean canFiddler() {
        switch (env){
            case DEV:
            case FAT:
            case UAT:{
                return true;
            }
            default:
                return false;

        }
    }

    public static boolean hasPRO() {
        return env == EnvType.PRO;
    }

    /**
     * Returns a constant string in the format noted below, not a value read at runtime.
     */
    public static String getApkReleaseTime() {
        //format = yyyy-MM-dd HH:mm:ss
        return "2022-05-11 20:36:51";
    }

}
