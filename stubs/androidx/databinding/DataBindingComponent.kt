// Stand-in for androidx.databinding:databinding-runtime (not served): the marker interface that
// generated bindings take as their component; this app defines no binding adapters.
package androidx.databinding

interface DataBindingComponent
