package constraints;

import scan.ScanClickListener;

import app.dispatch.DispatchTask;
import core.EmptyState;
import app.dispatch.ResultCallback;
import core.ScanController;
import core.StateHolders;

import metadata.MetadataItem;

import state.AppState;

import emoji.MetadataEntry;
import emoji.MetadataTrie;

import app.ui.CreatePostDialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.collection.f_2;
import androidx.collection.i_2;
import androidx.collection.l_2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import async.Launcher;
import async.Scope;

import menu.FollowClickListener;
import menu.MenuModel;
import menu.MenuWrapper;

import channels.Channel;
import channels.ChannelClosedException;
import channels.ClosedResult;
import channels.FailedResult;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import actionmode.ActionModeWrapper;
import actionmode.CloseAction;
import actor.ConsumeTask;
import actor.Message;
import compat.SupportMenuItem;
import inject.Provider;
import loader.LoadCallback;
import pools.ObjectPool;
import providers.ResultListener;
import scheduling.Scheduler;
import scheduling.WorkScheduler;
import storage.Store;
import app.stubs.StubFragmentTwo;
import sync.Guard;
import taskexec.TaskExecutor;
import tasks.DelayedViewTask;
import uploads.UploadResultTask;

/**
 * Each constructor gives the four fields different types, and each method casts them to the types
 * its own constructor chose. Calling a method on an instance built another way throws
 * ClassCastException.
 */
public final class ConstraintTrackers implements Callback, ResultListener {
    public static ConstraintTrackers instance;
    public Object executor;

    public Object secondary;
    public Object primary;
    public Object handler;

    public ConstraintTrackers(int kind) {
        switch (kind) {
            case 2: {
                this.primary = new f_2(0);
                this.secondary = new SparseArray();
                this.executor = new i_2();
                this.handler = new f_2(0);
                break;
           }
            case 4: {
                EmptyState initial = EmptyState.INSTANCE;
                this.secondary = StateHolders.create();
                this.executor = StateHolders.create();
                this.handler = StateHolders.create();
                this.primary = initial;
                break;
           }
            default: {
                this.primary = new ObjectPool(10);
                this.secondary = new l_2(0);
                this.executor = new ArrayList();
                this.handler = new HashSet();
            }
       }
   }

    public ConstraintTrackers(Context owner, LoadCallback targetPerson) {
        Handler handler = new Handler(Looper.getMainLooper());
        this.handler = handler;
        this.primary = owner;
        this.secondary = targetPerson;
        this.executor = Executors.newSingleThreadExecutor();
   }

    public ConstraintTrackers(Typeface list, StubFragmentTwo tag) {
        this.handler = list;
        this.primary = tag;
        this.executor = new MetadataTrie(1024);
        // Vector lengths sit behind a relative offset stored at the field position.
        int listOffset = tag.offset(6);
        int listLength = listOffset != 0 ? ((ByteBuffer) tag.buffer).getInt(((ByteBuffer) tag.buffer).getInt(listOffset + tag.position) + listOffset + tag.position) : 0;
        // Two chars per entry leave room for a surrogate pair. Character.toChars writes one or two
        // chars starting at c * 2.
        this.secondary = new char[listLength * 2];
        int countOffset = tag.offset(6);
        int count = countOffset != 0 ? ((ByteBuffer) tag.buffer).getInt(((ByteBuffer) tag.buffer).getInt(countOffset + tag.position) + countOffset + tag.position) : 0;
        for (int c = 0; c < count; c = c + 1) {
            MetadataEntry entry = new MetadataEntry(this, c);
            MetadataItem codepointItem = entry.table();
            int codepointOffset = codepointItem.offset(4);
            int codepoint = codepointOffset != 0 ? ((ByteBuffer) codepointItem.buffer).getInt(codepointOffset + codepointItem.position) : 0;
            Character.toChars(codepoint, (char[]) this.secondary, c * 2);
            MetadataItem lengthItem = entry.table();
            int lengthOffset = lengthItem.offset(16);
            int metadataLen = lengthOffset != 0 ? ((ByteBuffer) lengthItem.buffer).getInt(((ByteBuffer) lengthItem.buffer).getInt(lengthOffset + lengthItem.position) + lengthOffset + lengthItem.position) : 0;
            // An entry with no codepoints fails here, before it reaches the trie.
            AppState.check(metadataLen > 0, "invalid metadata codepoint length");
            MetadataItem sizeItem = entry.table();
            int sizeOffset = sizeItem.offset(16);
            // The trie gets the index range 0 to length - 1, e.g. a length of 3 covers indices 0
            // to 2.
            int codepointsLength = sizeOffset != 0 ? ((ByteBuffer) sizeItem.buffer).getInt(((ByteBuffer) sizeItem.buffer).getInt(sizeOffset + sizeItem.position) + sizeOffset + sizeItem.position) : 0;
            ((MetadataTrie) this.executor).put(entry, 0, codepointsLength - 1);
       }
   }

    /**
     * Lazily creates one shared set of trackers. Once it exists, the arguments of later calls are
     * ignored.
     */
    public static synchronized ConstraintTrackers getInstance(Context context, TaskExecutor scanning) {
        ConstraintTrackers entry;
        synchronized (ConstraintTrackers.class) {
            if (instance == null) {
                ConstraintTrackers customer = new ConstraintTrackers();
                // The trackers get the application context so the singleton does not keep the
                // caller alive.
                Context appContext = context.getApplicationContext();
                customer.primary = new BatteryChargingTracker(appContext, scanning);
                customer.secondary = new BatteryNotLowTracker(appContext, scanning);
                customer.executor = new NetworkStateTracker(appContext, scanning);
                customer.handler = new StorageNotLowTracker(appContext, scanning);
                instance = customer;
           }
            entry = instance;
       }
        return entry;
   }

    /**
     * Depth-first topological sort: a node is appended to resolved only after all its
     * dependencies, e.g. A needing B needing C yields C, B, A.
     */
    public void visit(Object node, ArrayList resolved, HashSet unresolved) {
        HashSet activeNodes = unresolved;
        ArrayList outputList = resolved;
        Object currentNode = node;
        if (outputList.contains(currentNode)) {
            return;
       }
        // A node still in unresolved is on the current path, so reaching it again means a cycle.
        if (activeNodes.contains(currentNode)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
       }
        activeNodes.add(currentNode);

        l_2 adjacencyMapLocal = (l_2) this.secondary;
        ArrayList dependencyList = (ArrayList) adjacencyMapLocal.get(currentNode);
        if (dependencyList != null) {
            int dependencyVisitSize = dependencyList.size();
            for (int i = 0; i < dependencyVisitSize; i++) {
                Object subDependency = dependencyList.get(i);
                // Recursion depth grows with the longest dependency chain.
                visit(subDependency, outputList, activeNodes);
           }
       }

        ArrayList listLocal = outputList;
        Object nodeLocal = currentNode;
        HashSet unresolvedLocal = activeNodes;
        // The node leaves unresolved before it is appended, so a shared dependency reached by two
        // paths passes without a cycle error.
        unresolvedLocal.remove(nodeLocal);
        listLocal.add(nodeLocal);
   }

    public ActionModeWrapper getActionModeWrapper(CloseAction actionMode) {
        ArrayList wrappers = (ArrayList) this.executor;
        int i = 0;
        int size = wrappers.size();
        while (i < size) {
            ActionModeWrapper wrapperIn = (ActionModeWrapper) wrappers.get(i);
            // Matching is by identity. Each action mode gets one wrapper, created on first use and
            // reused after that.
            if (wrapperIn != null && wrapperIn.wrappedMode == actionMode) {
                return wrapperIn;
           }
            i++;
       }
        ActionModeWrapper wrapperOut = new ActionModeWrapper((Context) this.secondary, actionMode);
        wrappers.add(wrapperOut);
        return wrapperOut;
   }

    public boolean isRateLimited() {
        SharedPreferences prefs = (SharedPreferences) this.primary;
        int count = prefs.getInt("watch_count", 0);
        long lastTime = prefs.getLong("last_watch_timestamp", 0L);
        long current = System.currentTimeMillis();
        // Both conditions must hold. 11 watches with the last 5 s ago is limited, but a count of
        // 10 never is. A last timestamp in the future also counts as recent.
        return count > 10 && current - lastTime < 10000;
   }

    public void emitValue(Message event) {
        Object result = ((Channel) this.executor).offer(event);
        // A closed channel rethrows its cause, or a ChannelClosedException if it closed without
        // one.
        if (result instanceof ClosedResult) {
            ClosedResult closedResult = null;
            if (result != null) {
                closedResult = (ClosedResult) result;
           }
            Throwable throwable = closedResult != null ? closedResult.cause : null;
            if (throwable != null) {
                throw sneakyThrow(throwable);
           } else {
                throw sneakyThrow(new ChannelClosedException("Channel was closed normally"));
           }
       } else {
            // A failed offer that is not closed is reported as an IllegalStateException.
            boolean intermediateResult = result instanceof FailedResult;
            if (!intermediateResult) {
                AtomicInteger counter = (AtomicInteger) this.handler;
                Object previous = Integer.valueOf(counter.getAndIncrement());
                // Only the send that raises the counter from 0 launches a consumer. Later sends
                // just add to the count.
                if (((Integer) previous).intValue() == 0) {
                    ConsumeTask processor = new ConsumeTask(this, null);
                    Launcher.launch((Scope) this.primary, null, processor, 3);
                    return;
               }
                return;
           }
            throw new IllegalStateException("Check failed.");
       }
   }

    public boolean dispatchActionItemClicked(CloseAction mode, MenuItem item) {
        ActionModeWrapper wrapper = getActionModeWrapper(mode);
        FollowClickListener clickedItem = new FollowClickListener((Context) this.secondary, (SupportMenuItem) item);
        return ((ActionMode.Callback) this.primary).onActionItemClicked(wrapper, clickedItem);
   }

    public boolean dispatchCreateActionMode(CloseAction mode, MenuModel menu) {
        ActionModeWrapper wrapper = getActionModeWrapper(mode);
        l_2 wrappers = (l_2) this.handler;
        Object found = wrappers.get(menu);
        Menu menu2 = (Menu) found;
        // Menu wrappers are cached by menu, so repeated calls reuse the same wrapper.
        if (menu2 == null) {
            Menu menu3 = new MenuWrapper((Context) this.secondary, menu);
            wrappers.put(menu, menu3);
            menu2 = menu3;
       }
        return ((ActionMode.Callback) this.primary).onCreateActionMode(wrapper, menu2);
   }

    @Override
    public Object get() {
        // A new Scheduler is built on every call from the current provider values.
        Object executor = ((Provider) this.primary).get();
        Object dimensionConverter = ((Provider) this.secondary).get();
        Object inlineExecutor = ((ResultCallback) this.executor).get();
        Object inputReader = ((Provider) this.handler).get();
        return new Scheduler((Executor) executor, (Store) dimensionConverter, (WorkScheduler) inlineExecutor, (Guard) inputReader);
   }

    public void registerCallback(ScanClickListener registrant) {
        boolean shouldRegister;
        Object lock = this.primary;
        synchronized (lock) {
            Object registered = this.executor;
            // Only the first registrant is kept. Later calls return without changing anything.
            if (registered != null) {
                return;
           }
            this.executor = registrant;
            HashSet listeners = (HashSet) this.secondary;
            shouldRegister = listeners.isEmpty();
       }

        // Delivery happens outside the lock, and only if no listeners existed at registration.
        if (shouldRegister) {
            ScanController handler = (ScanController) this.handler;
            handler.callbacks.deliver(registrant);
       }
   }

    @Override
    public void onFailure(Call robocopLottery, IOException ride) {
        Log.e("BunnyCDN", "Upload failed: " + ride.getMessage());
        Object target = this.handler;
        CreatePostDialog slot = (CreatePostDialog) target;
        Activity owner = slot.getActivity();
        // OkHttp invokes callbacks off the main thread, so view work is posted to the UI thread.
        owner.runOnUiThread(new DelayedViewTask(5, this, (View) this.primary));
    }

    @Override
    public void onResponse(Call personality, Response banana) throws IOException {
        boolean success = banana.isSuccessful();
        CreatePostDialog dialog = (CreatePostDialog) this.handler;
        if (success) {
            // The image URL joins a fixed base with the name held in secondary.
            String imageUrl = "https://media.example/" + ((String) this.secondary);
            Log.d("BunnyCDN", "Upload successful, image URL: " + imageUrl);
            UploadResultTask listener = new UploadResultTask(2, (String) this.executor, this, imageUrl, (View) this.primary);
            CreatePostDialog profile = dialog;
            profile.getActivity().runOnUiThread(listener);
       } else {
            // The error body is read for logging before the UI thread is notified.
            String errorBody = banana.g.m();
            Log.e("BunnyCDN", "Error Response: " + errorBody);
            CreatePostDialog persistedProfile = dialog;
            persistedProfile.getActivity().runOnUiThread(new DispatchTask(this, 12));
       }
   }

    public ConstraintTrackers() {}

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
