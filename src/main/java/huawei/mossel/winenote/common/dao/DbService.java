/*
 * Wraps one greenDAO session for Message records behind a singleton. getInstance opens the session
 * for the given database name on its first call, and every other method forwards to the MessageDao
 * taken from that session. Reads fetch by key, all rows, a raw clause, a nickname filter, or one
 * row per nickname. Writes insert or replace single records, or whole lists in one transaction.
 */
package huawei.mossel.winenote.common.dao;

import android.content.Context;

import java.util.List;

/**
 * @ClassName: DbService
 * @Description: 操作具体数据库的类
 * 
 */
public class DbService {

    private DaoSession mDaoSession;
    private MessageDao messageDao;
    private static Context appContext;
    private static DbService instance;

    /**
     * @param dBName
     *            所操作的数据库
     */
    public static DbService getInstance(Context context, String dBName) {
        // Only the first call builds the instance; later calls return it unchanged and ignore
        // their context and dBName arguments.
        if (instance == null) {
            instance = new DbService();
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            instance.mDaoSession = messageDaoHelper.getDaoSession(context, dBName);
            instance.messageDao = instance.mDaoSession.getMessageDao();
        }
        return instance;
    }

    public Message loadNote(long id) {
        return messageDao.load(id);
    }

    public List<Message> loadAllNote() {
        return messageDao.loadAll();
    }

    public List<Message> queryNote(String where, String... params) {
        // greenDAO appends this string to its select-all statement, so it must carry its own WHERE
        // keyword; params fill its ? placeholders in order.
        return messageDao.queryRaw(where, params);
    }
    
    public List<Message> queryMessagesByNickName(String niceName)
    {
        return messageDao.queryBuilder().where(MessageDao.Properties.NickName.eq(niceName))
               .orderDesc(MessageDao.Properties.Time).list();
    }

    /**
     * @param note
     * @return 保存一条记录　如果已经有了，用replace的方式进行覆盖
     */
    public long saveNote(Message note) {
        return messageDao.insertOrReplace(note);
    }

    /**
     * @param list
     *            保存List<Message>里面所有的数据进数据库，事务执行。
     */
    public void saveNoteLists(final List<Message> list) {
        // Null or empty lists return before any transaction is opened.
        if (list == null || list.isEmpty()) {
            return;
        }
        messageDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    Message note = list.get(i);
                    messageDao.insertOrReplace(note);
                }
            }
        });
    }

    /**
     * 删除所有记录
     */
    public void deleteAllNote() {
        messageDao.deleteAll();
    }

    public void deleteNote(long id) {
        messageDao.deleteByKey(id);
    }

    public void deleteNote(Message note) {
        messageDao.delete(note);
    }
    
    public List<Message> groupMessage() {
        // Returns one row per NICK_NAME, with groups ordered by each nickname's newest TIME first.
        return messageDao.queryRawCreate("GROUP BY NICK_NAME ORDER BY MAX(TIME) DESC").list();
    }
    
    public void updateMessage() {
    }
}
