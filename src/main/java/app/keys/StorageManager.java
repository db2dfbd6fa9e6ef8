package app.keys;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import helpers.StringDecoder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Класс управления всеми манипуляциями по работе с БД
 */

public class StorageManager {
    private static final Class<?>[] TWO_CHARS = {String.class, char.class, char.class};
    private static final Class<?>[] THREE_CHARS = {String.class, char.class, char.class, char.class};

    private Context context;
    private static StorageManager instance;
    public static String cacheDir;
    public static String dataDir;
    private boolean updated = false;
    private static String prefix;
    public static String pathSuffix;

    static {
        try {
            prefix = "";
            prefix = decode(StringDecoder.decodeFirst("", '\u007f', '\'', '\u0003'), THREE_CHARS, prefix, 'G', 'p', '\u0001');
            pathSuffix = decode(StringDecoder.decodeFirst("", '\u00d3', '\u0011', '\0'), TWO_CHARS, "", '\u00e4', '\u0005');
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private StorageManager(Context context) throws Throwable {
        this.context = context;
        updated = false;
        dataDir = this.context.getApplicationInfo().dataDir;
        cacheDir = dataDir.concat(decode(StringDecoder.decodeFirst("", 'U', '{', '\u0002'), THREE_CHARS, "", '\u00bb', '\u00a6', '\u0003')).concat(pathSuffix).concat(decode(StringDecoder.decodeFirst("", 'S', '\u009d', '\u0003'), THREE_CHARS, "", '\u0096', 'd', '\u0003'));
        File cache = new File(cacheDir);
        if(!cache.exists()){
            cache.mkdir();
        }
    }

    public static StorageManager getInstance(Context context) throws Throwable {
        if(instance == null){
            instance = new StorageManager(context);
        }
        return instance;
    }

    /**
     * Вызывает по имени статический строковый метод EncodedStrings, пробрасывая его собственные исключения.
     */
    private static String decode(String methodName, Class<?>[] parameterTypes, Object... args) throws Throwable {
        Method method = EncodedStrings.class.getMethod(methodName, parameterTypes);
        try {
            return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private class CleanupTask extends AsyncTask<String, Void, Boolean> {
        private StorageCallback callback;
        private String filePrefix;

        public CleanupTask (StorageCallback callback) throws Throwable {
            super();
            filePrefix = decode(StringDecoder.decodeFirst("", 'k', '\u00a6', '\u0001'), THREE_CHARS, "\r", '\u0089', 'H', '\u0002');
            this.callback = callback;
        }

        /**
         * Удаление файла с указанием его имени в лог.
         * @param file удаляемый файл
         */
        private boolean deleteFile(File file) throws Throwable {
            Logger2.log(decode(StringDecoder.decodeSecond("", '\u00fa', '\u0005'), THREE_CHARS) + file.getName());
            return file.delete();
        }

        /**
         * Удаление всех, кроме текущей базы.
         */
        private void cleanOldFiles(String currentDb) throws Throwable {
            if(Logger2.isNonEmpty(currentDb)){
                String filePrefixAbsolute = currentDb.contains(filePrefix) ? currentDb.substring(0, currentDb.indexOf(filePrefix)) : null;
                if(Logger2.isNonEmpty(filePrefixAbsolute)){
                    File filesRoot = new File(dataDir);
                    if(filesRoot != null && filesRoot.isDirectory()){
                        String logPath = decode(StringDecoder.decodeFirst("", 'F', '\u00bc', '\u0003'), TWO_CHARS, "", '\u00de', '\u0003');
                        Logger2.writeFile(logPath, decode(StringDecoder.decodeSecond("", '\u00bf', '\u0005'), THREE_CHARS, "", '3', '\u00a4', '\0') + dataDir);
                        for(File file : filesRoot.listFiles()){
                            if(file.isFile() && file.getName().contains(filePrefixAbsolute) && !file.getName().equalsIgnoreCase(StorageManager.this.readCurrentId())){
                                deleteFile(file);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                File cacheRoot = new File(cacheDir);
                boolean result = false;
                String fileName = params[0];
                cleanOldFiles(fileName);
                if(cacheRoot.isDirectory()){
                    Logger2.writeFile(decode(StringDecoder.decodeFirst("", '\u0005', '\u008b', '\u0003'), TWO_CHARS, "", '{', '\u0002'), decode(StringDecoder.decodeSecond("", 'r', '\0'), TWO_CHARS, "", '\u00c0', '\u0004') + cacheDir);
                    for(File file : cacheRoot.listFiles()){
                        if(!file.getName().equalsIgnoreCase(fileName)){
                            Logger2.writeFile(decode(StringDecoder.decodeSecond("", 'Q', '\u0001'), THREE_CHARS, "", '\u0014', ',', '\u0001'), decode(StringDecoder.decodeFirst("", '\u0017', '\u00a1', '\u0001'), THREE_CHARS, "", '\u00ce', 'Z', '\u0001') + file.getName());
                            result = deleteFile(file);
                        }
                    }
                }
                return result;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        @Override
        public void onPostExecute(Boolean result){
            try {
                Logger2.log(decode(StringDecoder.decodeFirst("", '\u00a9', 'I', '\u0001'), TWO_CHARS, "", '\u008c', '\u0001'));
                super.onPostExecute(result);
                updated = true;
                callback.onCleanupFinished();
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }
    }

    /**
     * Возвращает полный путь до файла БД в кэше-директории
     */
    public String getDatabasePath() throws Throwable {
        SharedPreferences p = context.getSharedPreferences(decode(StringDecoder.decodeSecond("", '-', '\u0001'), TWO_CHARS, "", '\\', '\u0005'), Context.MODE_PRIVATE);
        String filename = p.getString(decode(StringDecoder.decodeFirst("", '\u00cd', '\b', '\u0003'), TWO_CHARS, "", 'K', '\u0002'), null);
        return cacheDir + filename;
    }

    /**
     * Интерфейс для обратной связи во время обработки проверки базы. 2 метода: вызов при отсутствии новой базы и вызов по завершении очистки после появления новой базы
     */
    public interface StorageCallback {
        public void onNoUpdate() throws IllegalAccessException, NoSuchMethodException;
        public void onCleanupFinished() throws IllegalAccessException, NoSuchMethodException;
    }

    /**
     * Проверяет наличие указанной версии БД в кэше устройства
     * @return true - если БД существует, false - в противном случае
     */
    public boolean databaseExists() throws Throwable {
        String absoluteName = getDatabasePath();
        return new File(absoluteName).exists();
    }

    /**
     * Функция открытия файла базы данных только на чтение
     */
    public SQLiteDatabase openDatabase() throws Throwable {
        return SQLiteDatabase.openDatabase(getDatabasePath(), null, 17);
    }

    /**
    * Закрытие базы данных
    * */
    public void closeDatabase(SQLiteDatabase database)
    {
        database.close();
    }

    /**
    * Функция проверки актуальности кэша
    * @param callback - обратная связь с логикой активити (см. callback's)
    * */
    public void checkForUpdate(final StorageCallback callback) throws Throwable {
        Logger2.log(decode(StringDecoder.decodeFirst("", '\u00e9', '\u00d2', '\u0001'), TWO_CHARS, "", '\u00e3', '\u0003'));
        String latestDb = readCurrentId();
        String storedDb = readStoredId();
        if(!TextUtils.isEmpty(latestDb) && !latestDb.equalsIgnoreCase(storedDb)){
            Logger2.log(decode(StringDecoder.decodeFirst("", 'q', '\u00a6', '\u0001'), THREE_CHARS, "", '\u0099', '\u00eb', '\0'));
            CleanupTask task = new CleanupTask(callback);
            task.execute(readCurrentId());
            storeId(latestDb);
            updated = true;
        } else {
            updated = false;
            Logger2.log(decode(StringDecoder.decodeSecond("", '\u00d5', '\u0003'), THREE_CHARS, "", 'g', '\u00b5', '\u0002'));
            callback.onNoUpdate();
        }
    }

    private void storeId(String newId) throws Throwable {
        SharedPreferences.Editor editor = context.getSharedPreferences(decode(StringDecoder.decodeSecond("", '\u00e1', '\u0005'), TWO_CHARS, "", '\u009a', '\u0002'), Context.MODE_PRIVATE).edit();
        editor.putString(decode(StringDecoder.decodeFirst("", '\u00ba', '\u008d', '\u0003'), TWO_CHARS, "", '|', '\0'), newId).commit();
    }

    private String readStoredId() throws Throwable {
        SharedPreferences oldPreferences = context.getSharedPreferences(decode(StringDecoder.decodeFirst("", '\u00ee', 'r', '\u0002'), TWO_CHARS, "", '\u00ce', '\u0002'), Context.MODE_PRIVATE);
        return oldPreferences.getString(decode(StringDecoder.decodeSecond("", '\u0085', '\u0001'), TWO_CHARS, "", '\u00b6', '\0'), "");
    }

    private String readCurrentId() throws Throwable {
        SharedPreferences mPreferences = context.getSharedPreferences(decode(StringDecoder.decodeSecond("", '\u00b6', '\u0004'), TWO_CHARS, "", '\u00ff', '\0'), Context.MODE_PRIVATE);
        return mPreferences.getString(decode(StringDecoder.decodeSecond("", '\\', '\u0001'), TWO_CHARS, "", '\u00e4', '\u0005'), "");
    }

    public boolean isUpdated(){
        return updated;
    }
}
