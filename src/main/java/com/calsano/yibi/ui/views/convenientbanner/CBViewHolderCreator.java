/*
 * setPages calls createHolder once per data item, so each page gets a fresh holder.
 */
package com.calsano.yibi.ui.views.convenientbanner;

/** Makes one page holder for a ConvenientBanner page. */
public interface CBViewHolderCreator<Holder> {
	Holder createHolder();
}
