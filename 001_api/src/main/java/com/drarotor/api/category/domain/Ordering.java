/*
 * Carries three integer sort positions (vip, srp, postAd) on top of the dynamic field map
 * inherited from WithFields. Equality and hashing combine the inherited map with all three
 * positions, while toString prints only the positions.
 */
package com.drarotor.api.category.domain;

import java.io.Serializable;

public class Ordering extends WithFields implements Serializable {
    /**
     * Each position starts at the largest int value, so an object that never gets a setter call
     * still holds a non-null number for equals and hashCode to use.
     */
    private Integer vip = Integer.MAX_VALUE;
    private Integer srp = Integer.MAX_VALUE;
    private Integer postAd = Integer.MAX_VALUE;

    public Ordering() {

    }

    public Integer getVip() {
        return vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public Integer getSrp() {
        return srp;
    }

    public void setSrp(Integer srp) {
        this.srp = srp;
    }

    public Integer getPostAd() {
        return postAd;
    }

    public void setPostAd(Integer postAd) {
        this.postAd = postAd;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Compares the inherited field maps first; the positions are then compared with equals
        // called on this object's values, so they are expected to be non-null.
        if (!super.equals(o)) return false;

        Ordering that = (Ordering) o;

        if (!postAd.equals(that.postAd)) return false;
        if (!srp.equals(that.srp)) return false;
        if (!vip.equals(that.vip)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Starts from the WithFields hash so that objects equal under equals hash alike, then
        // mixes in vip, srp and postAd in that order with the usual 31 multiplier.
        int result = super.hashCode();
        result = 31 * result + vip.hashCode();
        result = 31 * result + srp.hashCode();
        result = 31 * result + postAd.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "OrderingMetadata{" +
                "vip=" + vip +
                ", srp=" + srp +
                ", postAd=" + postAd +
                '}';
    }


}
