/*
 * Builds a group from a JSON object: a code read from key "ab" plus each non-empty string of its
 * optional "api" array, which callers then test by exact api name.
 */
package app.util;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiGroup
{
    private String code;
    private final List<String> apiList = new CopyOnWriteArrayList<>();

    public static ApiGroup fromJson(JSONObject json)
    {
        ApiGroup group = new ApiGroup();
        // Any parse failure is swallowed and the group is still returned: a missing "ab" leaves
        // code null and the list empty, and a failure partway through the array keeps the entries
        // already added.
        try
        {
            group.code = json.getString("ab");
            JSONArray array = json.optJSONArray("api");
            if (array != null)
            {
                for (int i = 0; i < array.length(); i++)
                {
                    String entry = array.getString(i);
                    if (!TextUtils.isEmpty(entry))
                    {
                        group.apiList.add(entry);
                    }
                }
            }
        }
        catch (Throwable ignore)
        {
        }
        return group;
    }

    /**
     * 判断当前group是否包含指定api名称
     */
    public boolean containsApi(String apiName)
    {
        // Matches with equals, so the match is exact and case-sensitive; fromJson never adds null
        // or empty entries.
        return apiList.contains(apiName);
    }

    public String getCode()
    {
        return code;
    }
}
