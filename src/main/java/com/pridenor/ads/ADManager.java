/*
 * Routes ad requests from a caller to per-SDK adapter objects held in one static map. Init keeps
 * the first activity it receives and parses a JSON array of SDK entries. Each entry whose "sdk"
 * value is "applovin" becomes an ApplovinAdapter, stored under that name and initialized with its
 * own JSON object. Lifecycle and consent calls go to every stored adapter, while banner,
 * interstitial, video and native calls look up one adapter by name and do nothing when none
 * matches. Once SetRunOnUiThread(true) is called, each call is posted to the activity's UI thread
 * instead of running on the caller's thread.
 */
package com.pridenor.ads;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADManager
{
	/**
	 * Set only from the "appkey" field of the first array entry; the other entries' "appkey"
	 * fields are not read here.
	 */
	public static String appKey;
	/**
	 * Read anew on every call, so it must be set before Init for initialization itself to be
	 * posted to the UI thread.
	 */
	private static boolean m_runOnUiThread = false;
	private static boolean m_isDebug = false;
	/**
	 * Keyed by the "sdk" string. If a name appears twice, the later adapter replaces the earlier
	 * one here, though Init has been called on both.
	 */
	static HashMap<String, BaseADS> m_adsList = new HashMap<String, BaseADS>();
    static Activity m_activity;

	/**
	 * A null result means no adapter is registered under that name, and every caller then skips
	 * the request without logging.
	 */
	private static BaseADS GetADS(String sdk) {
		if (m_adsList.containsKey(sdk)) {
			return m_adsList.get(sdk);
		} else {
			return null;
		}
	}

	public static void SetDebug(boolean isDebug) {
		m_isDebug = isDebug;
		Log.d("PrideNorADS", "SetDebug:" + isDebug);
	}

	public static boolean IsDebug() {
		return m_isDebug;
	}

    public static void SetRunOnUiThread(boolean value) {
        m_runOnUiThread = value;
		Log.d("PrideNorADS", "SetRunOnUiThread:" + value);
    }

    /**
     * Only the first call takes effect; later calls log a warning and keep the first activity. The
     * data is never parsed again.
     */
    public static void Init(Activity activity, final String datas) {
        if (m_activity != null) {
            Log.w("Unity", "PrideNorADS has inited!");
            return;
        }
        m_activity = activity;
        // In posted mode Init returns before InitData runs, so no adapters exist yet when it
        // returns.
        if (m_runOnUiThread)
        {
        	m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					InitData(datas);
				}
			});
        } else {
	        	InitData(datas);
	    }
    }

	// Parses the SDK list and creates an adapter for each supported SDK entry
	private static void InitData(String objString) {
		try {
			JSONObject obj;
			JSONArray ary = new JSONArray(objString);

			Log.d("PrideNorADS", " sdk count:" + ary.length());
			// An empty array leaves appKey unset and registers no adapters.
			if (ary.length() <= 0) {
				Log.e("PrideNorADS", "sdklist is null or 0 elements!");
				return;
			}
			// A missing "appkey" throws JSONException here, which ends parsing before any adapter
			// is created.
			appKey = ary.getJSONObject(0).getString("appkey");

			for (int i = 0; i < ary.length(); i++) {
				obj = ary.getJSONObject(i);
				String sdk = obj.getString("sdk");

				BaseADS ad = null;
				// Only "applovin" creates an adapter. For entries ["applovin", "foo"], one adapter
				// is stored and "foo" is skipped.
				switch (sdk) {
					case "applovin":
						ad = new ApplovinAdapter();
				}
				if (ad != null)
				{
					// The adapter is stored before its own Init runs.
					m_adsList.put(sdk, ad);
					ad.Init(m_activity, obj);
				}
			}
		} catch (JSONException e) {
			// An exception at entry i stops the loop, and adapters from entries before i stay
			// registered.
			e.printStackTrace();
		}
	}

	/**
	 * Forwards to every registered adapter. HashMap iteration gives them no defined order.
	 */
	public static void onPause() {
		try{
			// In posted mode this try covers only the posting, so an exception thrown by an
			// adapter inside the Runnable happens later on the UI thread and is not caught here.
			if (m_runOnUiThread) {
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (String key : m_adsList.keySet()) {
							m_adsList.get(key).onPause(m_activity);
						}
					}
				});
			} else {
				for (String key : m_adsList.keySet()) {
					m_adsList.get(key).onPause(m_activity);
				}
			}
        }
        catch(Exception e)  {
            e.printStackTrace();
        }
	}

	public static void onResume() {
		try{
			if (m_runOnUiThread) {
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (String key : m_adsList.keySet()) {
							m_adsList.get(key).onResume(m_activity);
						}
					}
				});
			} else {
				for (String key : m_adsList.keySet()) {
					m_adsList.get(key).onResume(m_activity);
				}
			}
		}
		catch(Exception e)  {
			e.printStackTrace();
		}
	}

	/**
	 * Calls onDestory on each adapter but leaves the map and the stored activity in place.
	 */
	public static void onDestory() {
		try{
			if (m_runOnUiThread) {
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (String key : m_adsList.keySet()) {
							m_adsList.get(key).onDestory(m_activity);
						}
					}
				});
			} else {
				for (String key : m_adsList.keySet()) {
					m_adsList.get(key).onDestory(m_activity);
				}
			}
		}
		catch(Exception e)  {
			e.printStackTrace();
		}
	}

	/**
	 * The consent call goes to every registered adapter, not just one.
	 */
	public static void AcceptGdpr() {
		try{
			if (m_runOnUiThread) {
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (String key : m_adsList.keySet()) {
							m_adsList.get(key).AcceptGdpr(m_activity);
						}
					}
				});
			} else {
				for (String key : m_adsList.keySet()) {
					m_adsList.get(key).AcceptGdpr(m_activity);
				}
			}
		}
		catch(Exception e)  {
			e.printStackTrace();
		}
	}

	/**
	 * The lookup happens inside the Runnable, so in posted mode it runs after an InitData that was
	 * posted earlier to the same UI thread queue.
	 */
	public static void LoadBanner(final String sdk) {
		try{
			if (m_runOnUiThread) {
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BaseADS ad = GetADS(sdk);
						if (ad != null) {
							ad.LoadBanner(m_activity);
						}
					}
				});
			} else {
				BaseADS ad = GetADS(sdk);
				if (ad != null) {
					ad.LoadBanner(m_activity);
				}
			}
		} catch(Exception e)  {
			e.printStackTrace();
		}
	}

	public static void ShowBanner(final String sdk) {
		try{
			if (m_runOnUiThread) {
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BaseADS ad = GetADS(sdk);
						if (ad != null) {
							ad.ShowBanner(m_activity);
						}
					}
				});
			} else {
				BaseADS ad = GetADS(sdk);
				if (ad != null) {
					ad.ShowBanner(m_activity);
				}
			}
		}
		catch(Exception e)  {
			e.printStackTrace();
		}
	}

	public static void HideBanner(final String sdk) {
		try{
			if (m_runOnUiThread) {
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BaseADS ad = GetADS(sdk);
						if (ad != null) {
							ad.HideBanner(m_activity);
						}
					}
				});
			} else {
				BaseADS ad = GetADS(sdk);
				if (ad != null) {
					ad.HideBanner(m_activity);
				}
			}
		} catch(Exception e)  {
			e.printStackTrace();
		}
    }

	/**
	 * insertId is passed to the adapter unchanged, and an unknown sdk name drops the request.
	 */
	public static void LoadInterstitial(final String sdk, final String insertId) {
		try{
			if (m_runOnUiThread) {
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BaseADS ad = GetADS(sdk);
						if (ad != null) {
							ad.LoadInterstitial(m_activity, insertId);
						}
					}
				});
			} else {
				BaseADS ad = GetADS(sdk);
				if (ad != null) {
					ad.LoadInterstitial(m_activity, insertId);
				}
			}
		} catch(Exception e)  {
			e.printStackTrace();
		}
    }

	public static void ShowInterstitial(final String sdk, final String insertId) {
		try{
			if (m_runOnUiThread) {
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BaseADS ad = GetADS(sdk);
						if (ad != null) {
							ad.ShowInterstitial(m_activity, insertId);
						}
					}
				});
			} else {
				BaseADS ad = GetADS(sdk);
				if (ad != null) {
					ad.ShowInterstitial(m_activity, insertId);
				}
			}
		} catch(Exception e)  {
			e.printStackTrace();
		}
    }

	/**
	 * videoId is passed to the adapter unchanged, and the result of the load is not returned to
	 * the caller.
	 */
	public static void LoadVideo(final String sdk, final String videoId) {
		try{
			if (m_runOnUiThread) {
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BaseADS ad = GetADS(sdk);
						if (ad != null) {
							ad.LoadVideo(m_activity, videoId);
						}
					}
				});
			} else {
				BaseADS ad = GetADS(sdk);
				if (ad != null) {
					ad.LoadVideo(m_activity, videoId);
				}
			}
		} catch(Exception e)  {
			e.printStackTrace();
		}
    }

	/**
	 * Which video is shown depends on the videoId given here, which this method does not check
	 * against any earlier LoadVideo call.
	 */
	public static void ShowRewardVideo(final String sdk, final String videoId) {
		try{
			if (m_runOnUiThread) {
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BaseADS ad = GetADS(sdk);
						if (ad != null) {
							ad.ShowRewardVideo(m_activity, videoId);
						}	
					}
				});
			} else {
				BaseADS ad = GetADS(sdk);
				if (ad != null) {
					ad.ShowRewardVideo(m_activity, videoId);
				}
			}
		} catch(Exception e)  {
			e.printStackTrace();
		}
    }

	/**
	 * Native calls follow the same lookup-then-forward pattern as banners and take no ad id.
	 */
	public static void LoadNative(final String sdk) {
		try{
			if (m_runOnUiThread) {
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BaseADS ad = GetADS(sdk);
						if (ad != null) {
							ad.LoadNative(m_activity);
						}
					}
				});
			} else {
				BaseADS ad = GetADS(sdk);
				if (ad != null) {
					ad.LoadNative(m_activity);
				}
			}
		} catch(Exception e)  {
			e.printStackTrace();
		}
    }

	public static void ShowNative(final String sdk) {
		try{
			if (m_runOnUiThread) {
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BaseADS ad = GetADS(sdk);
						if (ad != null) {
							ad.ShowNative(m_activity);
						}
					}
				});
			} else {
				BaseADS ad = GetADS(sdk);
				if (ad != null) {
					ad.ShowNative(m_activity);
				}
			}
		} catch(Exception e)  {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hiding does nothing when no adapter is registered under sdk, for example before InitData has
	 * run.
	 */
	public static void HideNative(final String sdk) {
		try{
			if (m_runOnUiThread) {
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BaseADS ad = GetADS(sdk);
						if (ad != null) {
							ad.HideNative(m_activity);
						}
					}
				});
			} else {
				BaseADS ad = GetADS(sdk);
				if (ad != null) {
					ad.HideNative(m_activity);
				}
			}
		} catch(Exception e)  {
			e.printStackTrace();
		}
    }
}
