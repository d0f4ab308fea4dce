/*
 * Immutable holder of 24 nullable query parameter strings for an ad tag. All are set once by the
 * package-private constructor and never changed.
 */
package com.alletec.doris.entity;

import androidx.annotation.Nullable;

/**
 * The query parameters of an ad tag. Built by {@link AdTagParametersBuilder}; any may be null.
 */
public final class AdTagParameters {

  @Nullable private final String iu, custParams, sz, tfcd, descriptionUrl, ppid, ptpl, ptpln,
      ciuSzs, mpt, mpv, npa, rdid, idtype, isLat, sessionUpdateUrl, vconp, vpa, vpmute, output, pp,
      msid, an, url;

  /**
   * Package-private, so only code in this package can create one. The 24 arguments are positional
   * strings, so two swapped arguments compile without error.
   */
  AdTagParameters(String iu, String custParams, String sz, String tfcd, String descriptionUrl,
      String ppid, String ptpl, String ptpln, String ciuSzs, String mpt, String mpv, String npa,
      String rdid, String idtype, String isLat, String sessionUpdateUrl, String vconp, String vpa,
      String vpmute, String output, String pp, String msid, String an, String url) {
    this.iu = iu;
    this.custParams = custParams;
    this.sz = sz;
    this.tfcd = tfcd;
    this.descriptionUrl = descriptionUrl;
    this.ppid = ppid;
    this.ptpl = ptpl;
    this.ptpln = ptpln;
    this.ciuSzs = ciuSzs;
    this.mpt = mpt;
    this.mpv = mpv;
    this.npa = npa;
    this.rdid = rdid;
    this.idtype = idtype;
    this.isLat = isLat;
    this.sessionUpdateUrl = sessionUpdateUrl;
    this.vconp = vconp;
    this.vpa = vpa;
    this.vpmute = vpmute;
    this.output = output;
    this.pp = pp;
    this.msid = msid;
    this.an = an;
    this.url = url;
  }
}
