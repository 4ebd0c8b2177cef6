package com.app.naijaloving.live;

import com.app.naijaloving.webservices.Api;

/** The site's calls as the background chat service uses them; the same calls as {@link Api}. */
public interface HyperTrackLiveService extends Api {
}
