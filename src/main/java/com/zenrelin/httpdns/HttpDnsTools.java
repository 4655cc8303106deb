/*
 * Exchanges host names for IP addresses with a remote HTTP DNS server and keeps the results in the
 * shared HttpDnsCacheTable and HttpDnsArgs singletons. sendRequest gathers pending host names,
 * posts them in batches, can check a checksum on the reply, and passes each body to
 * answerJsonReslove, which stores host addresses or updates the server's own address list.
 * fileHandler saves the cache to file through buildJsonFromLocal and reloads it through
 * stringResloveFromFile. Failures raise the fail count in HttpDnsArgs and, when listeners are
 * registered, fire DnsEvent messages.
 */
package com.zenrelin.httpdns;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpDnsTools {

    /**
     * Entries reloaded from file live this many seconds after loading, whatever ttl the file held:
     * stringResloveFromFile sets each entry's expiry to now + 30000 ms.
     */
    static final long DEFAULT_FILE_TTL = 30;
    static final int SINGLE_MAXTIME = 5;

    public static boolean IsLogicIP( String host ) {

        if(host == null) return false;
        String patn = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        Pattern pattern = Pattern.compile(patn);
        Matcher match = pattern.matcher(host);
        return match.matches();
    }

    /**
     * Parses one server reply, a JSON object whose "dns" array holds entries with host, ttl, port,
     * sport, eport and an "ips" array. Entries for the configured server domain replace the
     * server's IP list. Entries for the data-collection host are forwarded rather than cached, and
     * every other host is cached. Nothing runs when the input is null or the cache table reports
     * isNull.
     */
    public static void answerJsonReslove(String a)
    {
        HttpDnsCacheTable table = HttpDnsCacheTable.getInstance();
        HttpDnsArgs settings = HttpDnsArgs.getInstance();
        ManagerListener managerListener = ManagerListener.getInstance();
        long now = currentTimeMillis();
        ArrayList<HttpDnsOrigin> answerList = new ArrayList<HttpDnsOrigin>();
        if (a == null || table.isNull())
        {
            return;
        }
        HttpDnsLog.Logd("httpdns", "httpdns answer is : " + a);
        try
        {
            // A top-level value that is not a JSON object fails this cast, and the catch below
            // reports it as a RESLOVERROR event.
            JSONObject jsonRoot = (JSONObject)new JSONTokener(a).nextValue();
            if (jsonRoot == null)
            {
                //返回错误事件
                if (managerListener != null && managerListener.getCountListener() > 0)
                {
                    DnsEvent e = new DnsEvent(HttpDns.getInstance(), MessageType.RESLOVERROR, 0L);
                    e.setUserData(a);
                    managerListener.fireHttpDnsEventListener(e);
                }
                return;
            }
            // The sentinel -1000000 means "no errno key". A real error code is handled, but the
            // dns array is still processed afterwards.
            long errCode = jsonRoot.optLong("errno", -1000000);
            if(errCode != -1000000)
            {
                HttpDnsLog.Logd("httpdns", "错误码" + errCode);
                errorNumberDeal(errCode);
            }
            JSONArray dns = jsonRoot.optJSONArray("dns");
            if (dns == null)
            {
                return;
            }
            for(int i = 0 ; i < dns.length() ; i ++)
            {
                JSONObject host = dns.optJSONObject(i);
                if (host == null)
                {
                    continue;
                }
                String hostDomain = host.optString("host");
                if (hostDomain == null)
                {
                    continue;
                }
                int ttl = host.optInt("ttl");

                long tlls = 0;
                // The ttl is in seconds and turned into an absolute expiry: ttl 60 at now=1000000
                // gives 1060000. A missing or non-positive ttl leaves the expiry at 0.
                if(ttl > 0)
                {
                    tlls = now + ttl * 1000;
                }

                // Port 0, which is also what optInt gives when the key is absent, falls back to
                // 80. sport and eport keep 0 when absent.
                int httpDnsServerPort = host.optInt("port");
                if (httpDnsServerPort == 0)
                {
                    httpDnsServerPort = 80;
                }
                int httpDnsServerSport = host.optInt("sport");

                int httpDnsServerEport = host.optInt("eport");

                JSONArray httpDnsServerIps = host.optJSONArray("ips");
                // With no ips array the host is taken off the pending-query list, so it is not
                // asked for again in the same way.
                if (httpDnsServerIps == null)
                {
                    table.removeHostFromQueryToEmpty(hostDomain);
                    continue;
                }
                int ipNumber = httpDnsServerIps.length();
                // The server's own domain in the answer refreshes the server address list. Only
                // entries that pass IsLogicIP are kept, and -1 is passed as the first argument,
                // where the file loader passes the stored "rand" value.
                if(hostDomain.equals(settings.getHttpDnsServerDomain()))
                {
                    ArrayList<String> ips = new ArrayList<String>();
                    for (int j = 0; j < ipNumber; j++) {
                        JSONObject ip = httpDnsServerIps.optJSONObject(j);
                        if(ip == null) continue;
                        String httpDnsServerIp = ip.optString("ip");
                        if (httpDnsServerIp == null) continue;
                        if(IsLogicIP(httpDnsServerIp))
                        {
                            ips.add(httpDnsServerIp);
                        }
                    }
                    settings.setServerArgs(-1, ips);
                }
                else {
                    ArrayList<HttpDnsOrigin> originList = new ArrayList<HttpDnsOrigin>();
                    for (int j = 0; j < ipNumber; j++) {
                        JSONObject ip = httpDnsServerIps.optJSONObject(j);
                        if (ip == null) continue;
                        String httpDnsServerIp = ip.optString("ip");
                        if (httpDnsServerIp == null) {
                            continue;
                        }
                        int isSpdy = 0;
                        // The spdy flag is true only when the field is exactly 1. getInt throws on
                        // a non-numeric value, which aborts the whole reply through the catch.
                        if (ip.has("spdy")) {
                            isSpdy = ip.getInt("spdy");
                        }
                        boolean spdy = false;
                        if (isSpdy == 1) {
                            spdy = true;
                        }
                        if (IsLogicIP(httpDnsServerIp)) {
                            originList.add(new HttpDnsOrigin(httpDnsServerIp, httpDnsServerPort, httpDnsServerSport, tlls, spdy, httpDnsServerEport));
                        }
                    }
                    // A host whose ips all failed the IPv4 check is removed from the pending-query
                    // list, and the empty list is still handed to addOriginListToCache below.
                    if(originList.size() == 0)
                    {
                        table.removeHostFromQueryToEmpty(hostDomain);
                    }
                    // When data collection is enabled, the data-collection host's addresses are
                    // not cached. They are copied into answerList together with one placeholder
                    // origin and sent from the finally block.
                    if (HttpDnsArgs.canDataCollection() && hostDomain.equals("datacollection.com"))
                    {
                        //数据采集域名处理
                        table.removeHostFromQueryToEmpty(hostDomain);
                        answerList = (ArrayList<HttpDnsOrigin>)originList.clone();
                        ArrayList<HttpDnsOrigin> test = new ArrayList<HttpDnsOrigin>();
                        test.add(new HttpDnsOrigin("测试使用", 1, 1L));
                        answerList.addAll(test);

                    } else {
                        if(originList.size() >= 0)
                        {
                            table.addOriginListToCache(hostDomain, originList, 0);
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // The event payload joins the exception message and the raw reply so listeners can see
            // both.
            if (managerListener != null && managerListener.getCountListener() > 0)
            {
                DnsEvent e = new DnsEvent(HttpDns.getInstance(), MessageType.RESLOVERROR, 0L);
                e.setUserData("ex:"+ex.getMessage()+","+a);
                managerListener.fireHttpDnsEventListener(e);
            }

        }finally {
            // This runs even after an exception, so collection entries gathered before the failure
            // are still sent.
            if(answerList != null && answerList.size() > 0 )
            {
                settings.getClass();
                DataCollection.sendDataCollection("datacollection.com", answerList);
            }
        }
    }
    /**
     * Serializes the cache as {"dns": [...], "server": {...}} for the storage file, leaving out
     * whichever part is null. It returns an empty string when neither part is present or building
     * fails, because the return sits in finally.
     */
    public static String buildJsonFromLocal()
    {
        String json = "";
        HttpDnsArgs settings = HttpDnsArgs.getInstance();
        HttpDnsCacheTable table = HttpDnsCacheTable.getInstance();
        JSONObject jsonRoot = new JSONObject();
        try
        {
            JSONArray jsonArray = table.getAllCacheFromTable();
            JSONObject jsonObject = settings.getServerCacheLocal();
            if(jsonArray != null)
            {
                jsonRoot.put("dns", jsonArray);
            }
            if(jsonObject != null)
            {
                jsonRoot.put("server",jsonObject);
            }
        }catch(Exception ex)
        {
            HttpDnsLog.Loge("httpdns", "build Json From local failed "+ex.getMessage());
        }finally {
            return jsonRoot.length() > 0 ? jsonRoot.toString() : json;
        }

    }
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
    /**
     * Maps server error numbers to actions: 500, 1001-1003, 1005 and 1006 count as one failure at
     * index 0, and 1201 turns off client service. Any other number is ignored.
     */
    public static void errorNumberDeal(long errorNumber)
    {
        HttpDnsArgs settings = HttpDnsArgs.getInstance();
        if(errorNumber == 1001
                || errorNumber == 1002
                || errorNumber == 1003
                || errorNumber == 1005
                || errorNumber == 1006
                || errorNumber == 500)
        {
            settings.failCountInc(0);
        }
        else if(errorNumber == 1201)
        {
            //设置httpdns不将数据服务提供
            settings.setCanClientService(false);
            HttpDnsLog.Loge("httpdns", "close service!!!!!!!!!!!!!!");
        }
    }
    /**
     * A READ request loads the stored string and feeds it to stringResloveFromFile. A WRITE
     * request saves the cache only while fewer than three writes have happened, or when more than
     * 300 seconds have passed since the last write, which limits how often the file is written.
     */
    public static void fileHandler(ThreadType type)
    {
        if(type == ThreadType.HTTPDNSFILE_READ)
        {
            HttpDnsFileStorage httpDnsFileStorage = HttpDnsFileStorage.getInstance();
            String stringFromFile = httpDnsFileStorage.read();
            if(stringFromFile == null) return;
            stringResloveFromFile(stringFromFile);
        }
        else if(type == ThreadType.HTTPDNSFILE_WRITE)
        {
            HttpDnsFileStorage file = HttpDnsFileStorage.getInstance();
            if(file == null) return;
            long nowTime = System.currentTimeMillis();
            // The elapsed time is in milliseconds and is divided to whole seconds: a write 301500
            // ms ago gives 301, which passes the 300 check.
            long readSceond = nowTime-file.getLastWriteTime();
            readSceond /= 1000;
            HttpDnsArgs settings = HttpDnsArgs.getInstance();
            settings.getClass();
            HttpDnsArgs.getInstance().getClass();
            if(file.getWriteFileCount() < 3 ||
                    readSceond>300
                    )
            {
                String allDnsString = buildJsonFromLocal();
                if(allDnsString == null) return;
                file.write(allDnsString);
            }
        }
    }
    /**
     * Builds a newline-separated host string. It starts with the server domain when it needs
     * refreshing, then adds the pending-query hosts, and then the already cached hosts for timeout
     * and network-change triggers. It returns null instead of an empty string. flag only decides
     * whether a separator is needed.
     */
    public static String getAllDomainsNeedQuery(ThreadType tt)
    {
        HttpDnsCacheTable iTable = HttpDnsCacheTable.getInstance();
        HttpDnsArgs settings = HttpDnsArgs.getInstance();
        boolean flag = false;
        String allHosts = "";
        if(iTable != null)
        {
            if(settings != null
                    && settings.isNeedUpdateHttpDnsServer())
            {
                allHosts += settings.getHttpDnsServerDomain();
                flag = true;
            }
            String queryHost = iTable.getStringAllQueryHost();
            if(queryHost != null)
            {
                if(flag)
                {
                    allHosts += "\n";
                }
                allHosts += queryHost;
                flag = true;
            }
            if(tt == ThreadType.HTTPDNSREQUEST_TIMEOUT
                    || tt == ThreadType.HTTPDNSREQUEST_NETWORKCHANGE)
            {
                String cacheHost = iTable.getStringAllCacheHost();
                if(cacheHost != null)
                {
                    if(flag)
                    {
                        allHosts += "\n";
                    }
                    allHosts += cacheHost;
                    flag = true;
                }
            }
        }
        return allHosts.equals("") ? null : allHosts;
    }
    /**
     * The list form of getAllDomainsNeedQuery, and it adds the server domain on every timeout
     * trigger too. Hosts are appended in the same order, and no deduplication is done here.
     */
    public static ArrayList<String> getAllDomainsNeedQueryList(ThreadType tt)
    {
        ArrayList<String> arrayList = new ArrayList<String>();
        HttpDnsCacheTable iTable = HttpDnsCacheTable.getInstance();
        HttpDnsArgs settings = HttpDnsArgs.getInstance();
        if(iTable != null)
        {
            if((settings != null
                    && settings.isNeedUpdateHttpDnsServer())
                    || tt == ThreadType.HTTPDNSREQUEST_TIMEOUT)
            {
                arrayList.add(settings.getHttpDnsServerDomain());
            }
            ArrayList<String> queryHosts = iTable.getStringAllQueryHostList();
            if(queryHosts != null)
            {
                for(int i = 0 ; i < queryHosts.size() ; i ++)
                {
                    arrayList.add(queryHosts.get(i));
                }
            }
            if(tt == ThreadType.HTTPDNSREQUEST_TIMEOUT
                    || tt == ThreadType.HTTPDNSREQUEST_NETWORKCHANGE)
            {
                ArrayList<String> cacheHosts = iTable.getStringAllCacheHostList();
                if(cacheHosts != null)
                {
                    for(int i = 0 ; i < cacheHosts.size() ; i ++)
                    {
                        arrayList.add(cacheHosts.get(i));
                    }
                }
            }
        }
        return arrayList;
    }
    /**
     * A host name is valid when it has 1 to 255 characters and each one is an ASCII letter, digit,
     * '.' or '-'. Label structure is not checked, so "..-" passes.
     */
    public static boolean isLogicHost( String host )
    {
        if( host != null )
        {
            char ch[] = host.toCharArray();
            if( ch.length > 0 && ch.length <= 255 )
            {
                for( int i = 0 ; i < ch.length ; i ++ )
                {
                    if( ( ch[ i ] < 'A' || ch[ i ] > 'Z' ) &&		// 大写字母
                            ( ch[ i ] < 'a' || ch[ i ] > 'z' ) &&		// 小写字母
                            ( ch[ i ] < '0' || ch[ i ] > '9' ) &&		// 数字
                            ch[ i ] != '.'  &&							// .
                            ch[ i ] != '-' )							// -
                        return false;
                }
            }
            else
                return false;
        }
        else
            return false;
        return true;
    }
    /**
     * Because the pattern is [0-9]*, an empty string counts as numeric, and only null or a
     * non-digit character gives false.
     */
    public static boolean isNumeric(String str){
        if(str==null)
            return false;
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }
    /**
     * Accepts a well-formed host name only if it contains one of three fixed domain substrings.
     * This is a substring test, so any name with one of them inside it also passes.
     */
    public static boolean lawDomain(String host)
    {
        if(isLogicHost(host))
        {
            return host.contains("assets-one.example")||host.contains("assets-two.example")||host.contains("short-link.example");
        }
        return false;
    }
    /**
     * Runs on a worker thread and posts pending host names to the HTTP DNS server in batches,
     * retrying on failure. Each result goes through answerJsonReslove. For newly added hosts,
     * fewer than two pending entries cause a 10-second wait so more hosts can gather into the same
     * request.
     */
    public static void sendRequest( ThreadType type )
    {
        HttpDnsLog.Loge("httpdns", "启动新域名解析线程 \tname "+Thread.currentThread().getName()+" id:"+Thread.currentThread().getId());
        if(type == ThreadType.HTTPDNSREQUEST_NEWADD)
        {
            try {
                int iNeedAddnumber = HttpDnsCacheTable.getInstance().queryHostNumber();
                if(iNeedAddnumber < 2)
                {
                    Thread.sleep(1000 * 10);
                }
            }catch (InterruptedException v)
            {
                if(HttpDnsArgs.enableDebug())
                {
                    v.printStackTrace();
                }
            }
        }

        HttpDnsArgs settings = HttpDnsArgs.getInstance();
        ManagerListener managerListener = ManagerListener.getInstance();
        DnsEvent dnsEvent = new DnsEvent(
                HttpDns.getInstance(), MessageType.DNSNONE, 0L);
        // The list is rebuilt after the optional sleep, so hosts added during the wait are
        // included.
        ArrayList<String> allHosts = getAllDomainsNeedQueryList(type);
        if ( allHosts == null || allHosts.isEmpty() )
        {
            return;
        }

        String urlStore = null;
        boolean chekingMainDomain = false;
        //单次请求最多携带的域名数
        HttpDnsArgs.getInstance().getClass();
        int iMax = 29;
        int batch = 0;
        // Caps the attempts at batches plus five retries: 60 hosts give 60/29 + 5 = 7 attempts. A
        // failed attempt does not advance batch, so the same slice is retried with a higher times
        // value, which goes to getUrl and failCountInc.
        for ( int times = 0 ; times < allHosts.size() / iMax + 5 ; times++ )
        {
            // Stops at once when HttpDnsArgs no longer allows queries, for example after error
            // 1201 or after failures have been counted.
            if ( !settings.canHttpDnsQuery() )
            {
                break ;
            }
            String args = "";
            // Slices hosts into groups of up to 29. With 30 hosts, batch 0 sends indexes 0-28 and
            // batch 1 sends index 29. batch 2 then starts past the end, args stays empty, and the
            // method returns.
            int iStart = allHosts.size() >= iMax ? ( batch * iMax ) : 0;
            int i = 0;
            for (; iStart + i < allHosts.size() && i < iMax; i++)
            {
                if (i > 0)
                {
                    args += "\n";
                }
                args += allHosts.get(iStart + i);
            }
            if ( args.equals( "" ) )
            {
                return;
            }
            HttpDnsLog.Logd("httpdns", "Args is " + args+"----ThreadType--- "+type);
            HttpURLConnection connection = null;
            try {
                urlStore = settings.getUrl(chekingMainDomain, times);
                URL url = new URL(urlStore);
                HttpDnsLog.Logd("httpdns", "httpdns url : " + url.toString());
                connection = (HttpURLConnection) url.openConnection();
                if(connection == null)
                {
                    HttpDnsLog.Loge("httpdns", "httpdns error while request httpdns");
                    // When the failing URL is the main domain URL, the next getUrl call is told to
                    // move away from it.
                    if(settings.getDomainUrl().equals(urlStore))
                    {
                        chekingMainDomain = true;
                    }
                    settings.failCountInc(times);
                    if ( managerListener != null && managerListener.getCountListener() > 0 )
                    {
                        dnsEvent.setMessageType( MessageType.DNSFAIL );
                        dnsEvent.setUserData( "conn_is_null" );
                        managerListener.fireHttpDnsEventListener( dnsEvent );
                    }
                    continue;
                }
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(settings.getHttpDnsConnectionTimeout());
                connection.setReadTimeout(settings.getHttpDnsRequestTimeout());
                connection.setRequestProperty("Connection", "close");
                HttpDnsBlockBox blockBox = HttpDnsBlockBox.getInstance();
                String checkSum = blockBox.getCheckSum(args);
                String version = "1.0";
                boolean flagCheckSum = false;
                // A checksum of exactly 32 characters switches the request to version 2.0, which
                // also requires the reply to be verified. Any other value sends the request
                // without one.
                if(checkSum == null || checkSum.equals(""))
                {
                    //不使用校验和
                    checkSum = null;
                }
                else
                {
                    if(checkSum.length() == 32) flagCheckSum = true;
                    else checkSum = null;
                }
                if(flagCheckSum) version = "2.0";
                // A null security header ends the whole method, not just this attempt.
                String args_sec = settings.getQueryArgsSecurity(args, checkSum);
                if(args_sec == null)
                {
                    return;
                }
                connection.setRequestProperty("hdns", args_sec);
                connection.setDoOutput( true );
                OutputStreamWriter out = new OutputStreamWriter( connection.getOutputStream() );
                out.write( args );
                out.flush();
                StringBuffer message = new StringBuffer();
                String temp = null;
                // Lines are joined without newlines, so the checksum and the parser both see the
                // body as one continuous string.
                BufferedReader reader = new BufferedReader( new InputStreamReader( connection.getInputStream() ) );
                while ( ( temp = reader.readLine() ) != null )
                {
                    message.append( temp );
                }
                out.close();
                reader.close();

                // The status is read after the body. For error statuses HttpURLConnection usually
                // throws from getInputStream, so those cases land in the Exception catch.
                int code = connection.getResponseCode();
                String hdns;
                if( code == HttpURLConnection.HTTP_OK )
                {
                    hdns = connection.getHeaderField("hdns");
                }
                else {
                    settings.failCountInc(times);
                    if(HttpDnsArgs.enableDebug())
                    {
                        HttpDnsLog.Loge("httpdns", "httpdns error with response code :" + code);
                    }
                    continue;
                }
                // A missing or short hdns header skips the reply without counting a failure, and
                // the same batch is tried again.
                if(hdns == null || hdns.length() < 32)
                {
                    continue;
                }
                //校验响应的校验码
                if(version.equals("2.0"))
                {
                    // The header may carry several '&'-separated items. The reply is accepted only
                    // if one of them is exactly "mc=" followed by the checksum of the joined body.
                    String[] hdns_array = hdns.split("&");
                    if(hdns_array.length < 1) continue;
                    if(HttpDnsBlockBox.getInstance() == null)
                    {
                        HttpDnsLog.Loge("httpdns", "请先初始化httpdns");
                        break;
                    }
                    String msg_sec = "mc=" + HttpDnsBlockBox.getInstance().getCheckSum(message.toString());
                    boolean isCorrect = false;
                    for(String s : hdns_array)
                    {
                        if(msg_sec.equals(s))
                        {
                            isCorrect = true;
                            break;
                        }
                    }
                    if(!isCorrect)
                    {
                        settings.failCountInc(times);
                        String nowDomain = settings.getDomainUrl();
                        if(nowDomain.equals(urlStore))
                        {
                            chekingMainDomain = true;
                        }
                        HttpDnsLog.Loge("httpdns", "校验码错误httpdns answer is : " + message);
                        continue;
                    }
                }

                answerJsonReslove(message.toString());
                // With more than 29 hosts, a successful batch moves on to the next slice instead
                // of ending the loop.
                if(allHosts.size() > iMax)
                {
                    batch++;
                    continue;
                }
                if(type == ThreadType.HTTPDNSREQUEST_TIMEOUT)
                {
                    //解析成功
                    HttpDnsArgs.getInstance().setDomainTimeoutFlags( false );
                }
                break;
            }catch (AssertionError e)
            {
                HttpDnsLog.Loge("httpdns", "libcore bug");
            }catch ( Exception ex )
            {
                if ( HttpDnsArgs.enableDebug() )
                {
                    ex.printStackTrace();
                }
                if(settings.getDomainUrl().equals(urlStore))
                {
                    chekingMainDomain = true;
                }
                settings.failCountInc(times);
                if ( managerListener != null && managerListener.getCountListener() > 0 )
                {
                    dnsEvent.setMessageType( MessageType.DNSFAIL );
                    dnsEvent.setUserData( "Exception:" + ex.getMessage() );
                    managerListener.fireHttpDnsEventListener( dnsEvent );
                }
            } finally {
                // The timeout flag is cleared after every attempt of a timeout-triggered run,
                // whether it succeeded or failed. The connection is then closed in every case.
                if(type == ThreadType.HTTPDNSREQUEST_TIMEOUT)
                {
                    HttpDnsArgs.getInstance().setDomainTimeoutFlags( false );
                }
                if(connection != null) connection.disconnect();
            }
        }

    }
    /**
     * Restores the cache from the string written by buildJsonFromLocal. Here each "dns" entry has
     * a single "ips" object rather than an array, and it is added with flag 1 where network
     * replies pass 0. A "server" object for the configured server domain refreshes the server IP
     * list with its stored "rand" value. Any parse error drops the rest of the input without a
     * report.
     */
    public static void stringResloveFromFile(String stringFromFile)
    {
        if(stringFromFile == null) return;
        HttpDnsCacheTable table = HttpDnsCacheTable.getInstance();
        long now = currentTimeMillis();

        try {
            JSONObject jsonRoot = (JSONObject) new JSONTokener(stringFromFile).nextValue();
            if (jsonRoot == null) {
                return;
            }
            JSONArray dns = jsonRoot.optJSONArray("dns");
            if(dns != null)
            {
                int len = dns.length();
                for(int j = 0 ; j < len ; j ++)
                {
                    JSONObject h = dns.optJSONObject(j);
                    if(h == null) continue;
                    JSONObject ips = h.optJSONObject("ips");
                    String domain = h.optString("host");
                    if(domain == null || ips == null || domain.equals("")) continue;
                    String ip = ips.optString("ip");
                    int port = ips.optInt("port");
                    if(port == 0)
                    {
                        port = 80;
                    }
                    int sport = ips.optInt("sport");
                    int eport = ips.optInt("eport");
                    boolean isSpdy = ips.optBoolean("spdy");
                    long ttl = ips.optLong("ttl");
                    // The stored ttl is replaced, so a reloaded entry expires DEFAULT_FILE_TTL
                    // seconds after loading and is soon queried again.
                    ttl = now + DEFAULT_FILE_TTL *1000;
                    if(ip != null)
                    {
                        //设置dns最大存活时间
                        ArrayList<HttpDnsOrigin> options = new ArrayList<HttpDnsOrigin>();
                        options.add(new HttpDnsOrigin(ip, port, sport, ttl, isSpdy, eport));
                        table.addOriginListToCache(domain,options,1);
                    }
                }
            }
            JSONObject server = jsonRoot.optJSONObject("server");
            if(server == null) return;
            String serverDomain = server.optString("host");
            if(serverDomain == null || serverDomain.equals("")) return;
            // A stored server block is used only if its host still matches the configured server
            // domain, so an old file for a different server is ignored. Unlike network replies,
            // these IPs are not checked with IsLogicIP.
            if(serverDomain.equals(HttpDnsArgs.getInstance().getHttpDnsServerDomain()))
            {
                //关联的是server
                JSONArray serverIps = server.optJSONArray("ips");
                int port = server.optInt("port");
                int randPercent = server.optInt("rand");
                ArrayList<String> list = new ArrayList<String>();
                if(serverIps == null) return;
                int len = serverIps.length();
                for(int i = 0 ; i < len ; i ++)
                {
                JSONObject ipR = serverIps.optJSONObject(i);
                if(ipR == null) continue;
                String ip = ipR.optString("ip");
                if(ip != null)
                {
                    list.add(ip);
                }
                }
                HttpDnsArgs.getInstance().setServerArgs(randPercent, list);
            }
        }catch (Exception ex)
        {
            //忽略无法解析的文件内容
        }
    }
}
