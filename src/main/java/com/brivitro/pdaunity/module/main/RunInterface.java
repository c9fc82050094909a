/*
 * Lazily created process-wide singleton holding the hotRun flag, which FrameActivity sets when
 * back is pressed.
 */
package com.brivitro.pdaunity.module.main;

public class RunInterface {

    private static RunInterface mInstance;

    public boolean hotRun = false;


    public static synchronized RunInterface getIntance(){
        if(mInstance==null){
            mInstance = new RunInterface();
        }
        return mInstance;
    }
}
