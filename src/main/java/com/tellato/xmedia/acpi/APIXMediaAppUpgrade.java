/*
 * Forwards app-upgrade calls to one XMediaAppUpgradeImp: checking a package for an upgrade,
 * fetching a download address by version id, and reporting how an upgrade turned out.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnAppUpgradeElement;
import com.tellato.xmedia.requester.XMediaAppUpgradeImp;

public class APIXMediaAppUpgrade {

	private XMediaAppUpgradeImp mAppUpgradeImp = new XMediaAppUpgradeImp();

	public ReturnAppUpgradeElement checkUpgrade(String packageName) {
		return mAppUpgradeImp.checkUpgrade(packageName);
	}

	public ReturnAppUpgradeElement obtainDownloadAddress(String versionId) {
		return mAppUpgradeImp.obtainDownloadAddress(versionId);
	}

	/**
	 * All five values are strings forwarded in the same order; status and errorMessage are not
	 * checked here.
	 */
	public ReturnAppUpgradeElement postUpgradeStatus(String packageName,
			String version, String oldVersion, String status, String errorMessage) {
		return mAppUpgradeImp.postUpgradeStatus(packageName, version, oldVersion,
				status, errorMessage);
	}
}
