// Part of the working replacement of the ArcVoice SDK: what registration reports.
package com.talkray.arcvoice;

import java.util.Map;

public interface ArcVoiceEventHandler {
	void onRegister();

	void onCallConnected();

	void onCallDisconnected();

	void onOutgoingCallRinging();

	void onError(ArcError arcError);

	void onIncomingCallFromUser(String userId);

	void onUserCallNoAnswer(String userId);

	void onGroupCallNoAnswer(String groupId);

	void onCallStatusUpdate(Map status);
}
