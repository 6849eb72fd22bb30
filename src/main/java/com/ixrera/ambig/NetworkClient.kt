/*
 * Fetches one id's luck with an HTTP GET on the IO dispatcher, so callers may suspend on the main
 * thread, and wraps the body's "luck" string in a LuckBean. The server address is a default
 * constructor argument, read when each client is built, so a property set later needs a new
 * client.
 */
package com.ixrera.ambig

import com.ixrera.ambig.bean.LuckBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Asks the luck server, whose address is the system property "luck.server".
 */
class NetworkClient(private val server: String = System.getProperty("luck.server", "http://localhost:8080")) {

    /** Throws on an HTTP error status or a body without luck. */
    suspend fun fetch(id: String): LuckBean = withContext(Dispatchers.IO) {
        // The id is URL-encoded as UTF-8, so "a b" goes out as "id=a+b".
        val connection = URL(server + "/luck?id=" + URLEncoder.encode(id, "UTF-8")).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP " + connection.responseCode)
            }
            // The whole body is read as text before parsing, and getString throws JSONException
            // when "luck" is absent.
            LuckBean(JSONObject(connection.inputStream.bufferedReader().readText()).getString("luck"))
        } finally {
            // Runs on success and on both kinds of throw.
            connection.disconnect()
        }
    }
}
