// Part of the working replacement of the ArcVoice SDK: the server regions.
package com.talkray.arcvoice;

public enum ArcRegion {
	US, EU, ASIA
}
