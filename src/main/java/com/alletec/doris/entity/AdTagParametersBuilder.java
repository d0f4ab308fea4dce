/*
 * Collects twenty-four optional string parameters and turns them into one AdTagParameters through
 * build. Each setter stores its value unchanged, null included, and returns the same builder so
 * calls can be chained; a later call for the same field overwrites the earlier one. The builder is
 * single-use: once build has run, any setter and any second build fail Media3's checkState, which
 * throws IllegalStateException.
 */
package com.alletec.doris.entity;

import static androidx.media3.common.util.Assertions.checkState;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AdTagParametersBuilder {

    /**
     * Each field stays null unless its setter is called; nothing here validates, trims or encodes
     * a value, so build passes on exactly what was set.
     */
    @Nullable private String iu;
    @Nullable private String custParams;
    @Nullable private String sz;
    @Nullable private String tfcd;
    @Nullable private String descriptionUrl;
    @Nullable private String ppid;
    @Nullable private String ptpl;
    @Nullable private String ptpln;
    @Nullable private String ciuSzs;
    @Nullable private String mpt;
    @Nullable private String mpv;
    @Nullable private String npa;
    @Nullable private String rdid;
    @Nullable private String idtype;
    @Nullable private String isLat;
    @Nullable private String sessionUpdateUrl;
    @Nullable private String vconp;
    @Nullable private String vpa;
    @Nullable private String vpmute;
    @Nullable private String output;
    @Nullable private String pp;
    @Nullable private String msid;
    @Nullable private String an;
    @Nullable private String url;

    /**
     * Set once by build and never cleared, which is what makes every later setter or build call
     * fail.
     */
    private boolean buildCalled;

    /**
     * These null assignments match Java's default for the fields, so a fresh builder that is built
     * at once yields parameters with all twenty-four values null.
     */
    public AdTagParametersBuilder() {
        this.iu = null;
        this.custParams = null;
        this.sz = null;
        this.tfcd = null;
        this.descriptionUrl = null;
        this.ppid = null;
        this.ptpl = null;
        this.ptpln = null;
        this.ciuSzs = null;
        this.mpt = null;
        this.mpv = null;
        this.npa = null;
        this.rdid = null;
        this.idtype = null;
        this.isLat = null;
        this.sessionUpdateUrl = null;
        this.vconp = null;
        this.vpa = null;
        this.vpmute = null;
        this.output = null;
        this.pp = null;
        this.msid = null;
        this.an = null;
        this.url = null;
    }

    /**
     * Every setter follows this pattern: the state check comes first, so a late call throws before
     * any field changes, then the value is stored and the builder returned for chaining.
     */
    @NonNull
    public AdTagParametersBuilder setIu(@Nullable String iu) {
        checkState(!buildCalled);
        this.iu = iu;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setCustParams(@Nullable String custParams) {
        checkState(!buildCalled);
        this.custParams = custParams;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setSz(@Nullable String sz) {
        checkState(!buildCalled);
        this.sz = sz;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setTfcd(@Nullable String tfcd) {
        checkState(!buildCalled);
        this.tfcd = tfcd;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setDescriptionUrl(@Nullable String descriptionUrl) {
        checkState(!buildCalled);
        this.descriptionUrl = descriptionUrl;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setPpid(@Nullable String ppid) {
        checkState(!buildCalled);
        this.ppid = ppid;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setPtpl(@Nullable String ptpl) {
        checkState(!buildCalled);
        this.ptpl = ptpl;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setPtpln(@Nullable String ptpln) {
        checkState(!buildCalled);
        this.ptpln = ptpln;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setCiuSzs(@Nullable String ciuSzs) {
        checkState(!buildCalled);
        this.ciuSzs = ciuSzs;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setMpt(@Nullable String mpt) {
        checkState(!buildCalled);
        this.mpt = mpt;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setMpv(@Nullable String mpv) {
        checkState(!buildCalled);
        this.mpv = mpv;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setNpa(@Nullable String npa) {
        checkState(!buildCalled);
        this.npa = npa;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setRdid(@Nullable String rdid) {
        checkState(!buildCalled);
        this.rdid = rdid;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setIdtype(@Nullable String idtype) {
        checkState(!buildCalled);
        this.idtype = idtype;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setIsLat(@Nullable String isLat) {
        checkState(!buildCalled);
        this.isLat = isLat;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setSessionUpdateUrl(@Nullable String sessionUpdateUrl) {
        checkState(!buildCalled);
        this.sessionUpdateUrl = sessionUpdateUrl;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setVconp(@Nullable String vconp) {
        checkState(!buildCalled);
        this.vconp = vconp;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setVpa(@Nullable String vpa) {
        checkState(!buildCalled);
        this.vpa = vpa;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setVpmute(@Nullable String vpmute) {
        checkState(!buildCalled);
        this.vpmute = vpmute;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setOutput(@Nullable String output) {
        checkState(!buildCalled);
        this.output = output;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setPp(@Nullable String pp) {
        checkState(!buildCalled);
        this.pp = pp;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setMsid(@Nullable String msid) {
        checkState(!buildCalled);
        this.msid = msid;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setAn(@Nullable String an) {
        checkState(!buildCalled);
        this.an = an;
        return this;
    }

    @NonNull
    public AdTagParametersBuilder setUrl(@Nullable String url) {
        checkState(!buildCalled);
        this.url = url;
        return this;
    }

    /**
     * The flag is set before the object is made, so the builder counts as used even if
     * constructing AdTagParameters throws.
     */
    @NonNull
    public AdTagParameters build() {
        checkState(!buildCalled);
        buildCalled = true;

        // Arguments go by position in field declaration order; because all twenty-four are
        // Strings, a reordering here or in the constructor would still compile and silently swap
        // values.
        return new AdTagParameters(
                iu, custParams, sz, tfcd, descriptionUrl, ppid, ptpl,
                ptpln, ciuSzs, mpt, mpv, npa, rdid, idtype, isLat,
                sessionUpdateUrl, vconp, vpa, vpmute, output, pp, msid, an, url
        );
    }
}
