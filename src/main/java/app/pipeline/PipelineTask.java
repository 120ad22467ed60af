/*
 * Packages a call to one of two static methods on the pipeline class so it can be posted or
 * submitted as a Runnable. The constructor captures six values, and run() passes all of them in
 * the same order to b when type is 0, or to a for any other type. The fields are final, so each
 * run() repeats the same call with the same values.
 */
package app.pipeline;

import com.mbridge.msdk.config.component.base.b_2;

import java.util.Map;

public final class PipelineTask implements Runnable {
    public final int type;
    public final com.mbridge.msdk.config.component.pipeline.a_2 pipeline;
    public final b_2 component;
    public final Map values;
    public final com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2 wrapper;
    public final String firstArg;
    public final String secondArg;

    /**
     * The selector comes last in the parameter list, after the two strings, even though it is
     * stored first.
     */
    public PipelineTask(com.mbridge.msdk.config.component.pipeline.a_2 pipeline, b_2 component, Map values, com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2 wrapper, String firstArg, String secondArg, int type) {
        this.type = type;
        this.pipeline = pipeline;
        this.component = component;
        this.values = values;
        this.wrapper = wrapper;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // No value is checked here; nulls reach the target method as they are.
        switch (this.type) {
            case 0:
                com.mbridge.msdk.config.component.pipeline.a_2.b(this.pipeline, this.component, this.values, this.wrapper, this.firstArg, this.secondArg);
                return;
            default:
                com.mbridge.msdk.config.component.pipeline.a_2.a(this.pipeline, this.component, this.values, this.wrapper, this.firstArg, this.secondArg);
                return;
        }
    }
}
