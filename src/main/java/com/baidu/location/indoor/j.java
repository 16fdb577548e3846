/*
 * Handles each step callback from o.a for the owning g. It sets flags on g and, once L or M
 * exceeds 0.1, computes a next point from the mapversion lookup or from owner.a. A point that
 * passes the range check becomes a BDLocation, and its coordinates replace M and L. While r is
 * set, accepted points are logged in R, and some are copied as "dr2" results for Z.a or
 * g.access$4500. Because the method is synchronized on this j, calls through one instance run one
 * at a time.
 */
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

import java.util.Date;

class j implements o.a {

    final g owner;

    j(final g g) {
        owner = g;
    }

    @Override
    public synchronized void a(double length, double heading) {
        // These writes happen on every call, even when no point is produced or the point is
        // rejected.
        owner.a_3 = true;
        owner.b_3 = true;
        owner.N = 0.4D;
        if(owner.L > 0.1D || owner.M > 0.1D) {
            double location[] = null;
            boolean snap = false;
            // snap to the indoor map when available, otherwise step from the last fix
            if(owner.af && owner.ag) {
                location = com.baidu.location.indoor.mapversion.a.a.a(owner.z, length, heading);
                if(location != null) {
                    snap = true;
                }
            }
            if (!owner.af || !owner.ag || !snap) {
                location = owner.a(owner.M, owner.L, length, heading);
            }
            // heading is stored in ah and O before the range check, so it is kept even when the point
            // is dropped.
            owner.ah.add((float)heading);
            owner.O = heading;
            // Any exception in this block is swallowed, such as a null location array failing at
            // the check. In that case ah and O stay updated but M and L are unchanged.
            try {
                double oldLat = owner.M;
                double oldLng = owner.L;
                // When ad is set, its coordinates replace M and L as the reference point for the
                // check below.
                if (owner.ad != null) {
                    oldLat = owner.ad.getLatitude();
                    oldLng = owner.ad.getLongitude();
                }
                // Both coordinates must be at least 1, and n.a for the new point and the reference
                // must be at most 10000; a location[0] of 0.5, for example, drops the point.
                if (!(location[0] < 1D || location[1] < 1D || n.a(location[0], location[1], oldLat, oldLng) > 10000D)) {
                    final BDLocation result = new BDLocation();
                    result.setLocType(161);
                    result.setLatitude(location[0]);
                    result.setLongitude(location[1]);
                    result.setRadius(15.0F);
                    if(owner.Y) {
                        result.setRadius(8.0F);
                    }
                    result.setDirection((float) heading);
                    Date date = new Date();
                    result.setTime(owner.d_3.format(date));
                    // M and L move only for accepted points, so a rejected point never becomes the
                    // next reference.
                    owner.M = location[0];
                    owner.L = location[1];
                    if (owner.z != null) {
                        result.setFloor(owner.z);
                    }
                    if (owner.A != null) {
                        result.setBuildingID(owner.A);
                    }
                    if (owner.C != null) {
                        result.setBuildingName(owner.C);
                    }
                    result.setParkAvailable(owner.F);
                    String networkType = owner.E;
                    if (networkType == null) {
                        if (owner.Y) {
                            networkType = "ble";
                        } else {
                            networkType = "wf";
                        }
                    }
                    result.setNetworkLocationType(networkType);
                    if (owner.r) {
                        result.setIndoorLocMode(true);
                        owner.w += 1;

                        // R is cleared once it holds more than 50 entries, so it peaks at 51 and
                        // restarts at 1 with the next add.
                        if (owner.R.size() > 50) {
                            owner.R.clear();
                        }

                        owner.R.add(owner.new g_2(owner.m.d(), length, heading));
                        // w is tested after its increment, so a point qualifies only while w ends
                        // below 60, and only when m.d() is a multiple of 3, such as 6 but not 4.
                        if (owner.w < 60) {
                            int stepCount = owner.m.d();
                            if (stepCount % 3 == 0) {
                                owner.x += 1;
                                result.setNetworkLocationType("dr");
                                final BDLocation newResult = new BDLocation(result);
                                newResult.setNetworkLocationType("dr2");
                                // Z.a gets the copy only when Z exists, Z.c() is true and U
                                // exceeds 2. When Z.c() is true but U is at most 2, access$4500
                                // gets it with 29; otherwise it gets 21.
                                if (owner.Z != null && owner.Z.c()) {
                                    if (owner.U > 2L) {
                                        owner.Z.a(newResult);
                                    } else {
                                        g.access$4500(owner, newResult, 29);
                                    }
                                } else {
                                    g.access$4500(owner, newResult, 21);
                                }
                            }
                        }
                    }
                }
            } catch(Exception exception) { }
        }
    }
}
