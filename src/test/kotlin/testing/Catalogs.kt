package testing

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import stubs.server.StandInServer
import java.io.File

/** A stand-in server whose catalogue is the shipped one plus [extra] shows (code, title, catId ...). */
object Catalogs {
    fun serverWith(extra: List<Map<String, Any>>): StandInServer {
        val catalog = JsonParser.parseString(StandInServer.findCatalog().readText()).asJsonObject
        val shows = catalog.getAsJsonArray("shows")
        extra.forEach { s ->
            shows.add(JsonObject().apply {
                // The defaults come first and `plus(s)` lets a key the test gives replace one.
                // Numbers stay JSON numbers and every other value is written as its string, so
                // `catId` 3 stays 3 but a Boolean true becomes "true".
                mapOf("actor" to "Extra Cast", "typeId" to 0, "regionId" to 0, "langId" to 0, "year" to 2000, "plays" to 1,
                    "episodes" to 1).plus(s).forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
            })
        }
        val file = File.createTempFile("catalog", ".json").apply { deleteOnExit(); writeText(catalog.toString()) }
        return StandInServer(file).start().also { System.setProperty("tv.api.base", it.baseUrl) }
    }
}
