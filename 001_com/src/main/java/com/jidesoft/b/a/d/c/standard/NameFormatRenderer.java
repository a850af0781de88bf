package com.jidesoft.b.a.d.c.standard;

import com.jidesoft.application2.aD;
import com.jidesoft.application2.af;
import com.jidesoft.application2.a_2;

import java.text.MessageFormat;

public class NameFormatRenderer extends a_2 {
	private String format = "{0}: {1}";

	public NameFormatRenderer(aD app2) {
		super(app2);
		format = "{0}: {1}";
	}

	@Override
	public String c(af request) {
		int usageCount = StandardInstaller.usageCount;
		String appName = p().getName();
		String formatLabel = super.c(request);
		if (usageCount == 0) {
			if (formatLabel.equals(appName)) {
				return formatLabel;
			}
			return MessageFormat.format(format, appName, formatLabel);
		}
		return formatLabel;
	}
}
