/*
 * One unload task: a numeric id, truck and tail identity, an empty volume held as a string, and a
 * list of car sign codes. Fields are private behind plain accessors that store and return values
 * unchanged.
 */
package com.brivitro.pdaunity.component.http.rpto.tmsinterface;

import java.util.List;

public class UnloadTaskRPTO {

    /**
     * The id is a primitive long, so an unset id reads as 0.
     */
    private long id;
    private String truckNumber;
    private String tailNumber;
    private String tailCode;
    /**
     * emptyVolume is a String, so any number in it must be parsed by the caller.
     */
    private String emptyVolume;
    /**
     * getCarSignCodeList returns this same list, so changes a caller makes to it show up here; it
     * is null until set.
     */
    private List<String> carSignCodeList;

    public long getId() {return id;}

    public void setId(long id) {this.id = id;}

    public List<String> getCarSignCodeList() {return carSignCodeList;}

    public void setCarSignCodeList(List<String> carSignCodeList) {this.carSignCodeList = carSignCodeList;}

    public String getTruckNumber() {return truckNumber;}

    public void setTruckNumber(String truckNumber) {this.truckNumber = truckNumber;}

    public String getTailNumber() {return tailNumber;}

    public void setTailNumber(String tailNumber) {this.tailNumber = tailNumber;}

    public String getTailCode() {return tailCode;}

    public void setTailCode(String tailCode) {this.tailCode = tailCode;}

    public String getEmptyVolume() {return emptyVolume;}

    public void setEmptyVolume(String emptyVolume) {this.emptyVolume = emptyVolume;}
}
