// Part of the working replacement of the ArcVoice SDK: the errors that it reports.
package com.talkray.arcvoice;

public enum ArcError {
	INVALID_CREDENTIALS, FILE_NOT_FOUND, IO_ERROR
}
