/*
 * Builds theme query requests as key/value parameters set through the inherited put method. The
 * path is fixed at construction, and the base URL comes from UrlUtils. The fill methods set a full
 * parameter set for one page of results, and single setters add a theme ID or a package name.
 */
package com.telbenex.launcher.theme.base.result.volley.request;

import com.telbenex.base.util.UrlUtils;
import com.telbenex.launcher.device.info.DeviceEnvUtils;
import com.telbenex.launcher.device.info.VgaInfo;

public class ThemeRequest extends BaseRequest {

    public static final String TYPE_01 = "01";
    public static final String TYPE_100 = "100";
    public static final String TYPE_101 = "101";
    public static final String TYPE_102 = "102";
    public static final String TYPE_120 = "120";
    public static final String TYPE_190 = "190";

    private static final String COUNT_21 = "21";
    private static final String SUB_TYPE_31 = "31";
    private static final String EMPTY_VALUE = "";

    public static final String PATH_THEME_LIST = "tlist?";
    public static final String PATH_RECOMMEND = "recom?";
    public static final String PATH_DETAIL = "detail?";
    /**
     * This initial value is replaced by whatever path the constructor receives, null included.
     */
    private String path = PATH_THEME_LIST;

    public ThemeRequest(String path) {
        this.path = path;
    }

    protected void setOffset(final String offset) {
        put("offset", offset);
    }

    protected void setThemeVersion(final String version) {
        put("themev", version);
    }

    protected void setCount(final String count) {
        put("count", count);
    }

    protected void setAction(final String action) {
        put("action", action);
    }

    public void setPackageName(final String packageName) {
        put("pkgname", packageName);
    }

    protected void setChildCount(final String count) {
        put("child_count", count);
    }

    protected void setDisplay(final String display) {
        put("display", display);
    }

    @Override
    protected String getBaseUrl() {
        return UrlUtils.getUrl(EMPTY_VALUE);
    }

    @Override
    protected String getPath() {
        return path;
    }

    @Override
    public RequestStatus getStatus() {
        return null;
    }

    protected void setPid(final String pid) {
        put("pid", pid);
    }

    protected void setPos(final String pos) {
        put("pos", pos);
    }

    protected void setDetail(final String detail) {
        put("detail", detail);
    }

    protected void setChild(final String child) {
        put("child", child);
    }

    protected void setAlbumId(final String id) {
        put("album_id", id);
    }

    protected void setVga() {
        // The vga value is read from VgaInfo at the moment this setter runs.
        put("vga", VgaInfo.getVga());
    }

    /**
     * Sets the parameters for a list page: pid and detail "1", version "3", theme version "5.0",
     * count "21" and the current vga value, together with the given position and offset.
     */
    public void fillListParams(final String position, final String offset) {
        setPid("1");
        setPos(position);
        setDetail("1");
        setOffset(offset);
        setVersion("3");
        setThemeVersion("5.0");
        setCount(COUNT_21);
        setVga();
    }

    public void fillPackageParams(final String position, final String offset) {
        setPid("1");
        setPos(position);
        setDetail("1");
        setOffset(offset);
        setVersion("3");
        setThemeVersion("5.0");
        // This count of "10" is the only parameter that differs from fillListParams. This method
        // also adds the package name from the app context that DeviceEnvUtils supplies.
        setCount("10");
        setVga();
        setPackageName(DeviceEnvUtils.getAppContext().getPackageName());
    }

    public void setThemeId(final String id) {
        put("theme_id", id);
    }
}
