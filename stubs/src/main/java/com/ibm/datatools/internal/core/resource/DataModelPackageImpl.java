// Stand-in for the IBM Data Architect model runtime (not served on Maven Central): the base of the
// stand-in EMF packages. Each package is built in code from a compact feature list, registered
// under its namespace URI, and its factory creates the typed impl classes whose getters read the
// EMF features by name.
package com.ibm.datatools.internal.core.resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.datatools.modelbase.sql.schema.SQLSchemaPackage;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.BasicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class DataModelPackageImpl extends EPackageImpl {

	/**
	 * name[:type][*][+opposite | /opposite]: no type is a string; b, B, i, L, D, T are boolean, boolean
	 * true by default, int, Long, Double, Date; a class name is a reference, + a containment.
	 */
	private static final Pattern FEATURE = Pattern.compile("(\\w+)(?::(\\w+))?(\\*)?(?:([+/])(\\w*))?");

	private final Map<EClass, Supplier<? extends EObject>> impls = new HashMap<EClass, Supplier<? extends EObject>>();
	private final List<Object[]> specs = new ArrayList<Object[]>();

	public DataModelPackageImpl(String name, String nsURI, Factory factory) {
		setName(name);
		setNsPrefix(name);
		setNsURI(nsURI);
		setEFactoryInstance(factory);
		EPackage.Registry.INSTANCE.put(nsURI, this);
	}

	/** The package registered under the URI, or a new empty one (the vendor packages no job reads). */
	public static EPackage shell(String name, String nsURI) {
		EPackage p = EPackage.Registry.INSTANCE.getEPackage(nsURI);
		return p != null ? p : new DataModelPackageImpl(name, nsURI, new Factory(null));
	}

	/**
	 * A class: an impl supplier (none = abstract), its features, its supertypes. It has no instance
	 * class, so EMF finds a feature by its position in the class, also for a second supertype's.
	 */
	public EClass cls(String name, Supplier<? extends EObject> impl, String features, EClass... supers) {
		EClass c = EcoreFactory.eINSTANCE.createEClass();
		c.setName(name);
		c.setAbstract(impl == null);
		for (EClass s : supers) {
			c.getESuperTypes().add(s);
		}
		getEClassifiers().add(c);
		if (impl != null) {
			impls.put(c, impl);
		}
		specs.add(new Object[] { c, features });
		return c;
	}

	public EClass cls(String name) {
		return (EClass) getEClassifier(name);
	}

	/** An enum whose literals are the Java constants. */
	public <E extends Enum<E> & Enumerator> void enm(Class<E> type) {
		EEnum e = EcoreFactory.eINSTANCE.createEEnum();
		e.setName(type.getSimpleName());
		e.setInstanceClass(type);
		for (E constant : type.getEnumConstants()) {
			EEnumLiteral l = EcoreFactory.eINSTANCE.createEEnumLiteral();
			l.setName(constant.getName());
			l.setLiteral(constant.getLiteral());
			l.setValue(constant.getValue());
			l.setInstance(constant);
			e.getELiterals().add(l);
		}
		getEClassifiers().add(e);
	}

	/** Adds the features of every class once all classes exist. */
	public DataModelPackageImpl build() {
		for (Object[] spec : specs) {
			EClass c = (EClass) spec[0];
			Matcher m = FEATURE.matcher((String) spec[1]);
			while (m.find()) {
				EClassifier type = type(m.group(2));
				EStructuralFeature f;
				if (type instanceof EClass) {
					EReference r = EcoreFactory.eINSTANCE.createEReference();
					r.setContainment("+".equals(m.group(4)));
					if (m.group(5) != null && m.group(5).length() > 0) {
						// the opposite is single; a non-containment link is saved on the opposite side
						EReference o = EcoreFactory.eINSTANCE.createEReference();
						o.setName(m.group(5));
						o.setEType(c);
						o.setEOpposite(r);
						r.setEOpposite(o);
						r.setTransient(!r.isContainment());
						((EClass) type).getEStructuralFeatures().add(o);
					}
					f = r;
				} else {
					f = EcoreFactory.eINSTANCE.createEAttribute();
				}
				if ("B".equals(m.group(2))) {
					f.setDefaultValueLiteral("true");
				}
				f.setName(m.group(1));
				f.setEType(type);
				f.setUpperBound(m.group(3) != null ? -1 : 1);
				c.getEStructuralFeatures().add(f);
			}
		}
		return this;
	}

	private EClassifier type(String t) {
		EcorePackage e = EcorePackage.eINSTANCE;
		if (t == null) return e.getEString();
		if (t.equals("b") || t.equals("B")) return e.getEBoolean();
		if (t.equals("i")) return e.getEInt();
		if (t.equals("L")) return e.getELongObject();
		if (t.equals("D")) return e.getEDoubleObject();
		if (t.equals("T")) return e.getEDate();
		if (t.equals("SQLObject")) return SQLSchemaPackage.eINSTANCE.getSQLObject();
		return getEClassifier(t);
	}

	/** Reads the feature of that name. */
	public static Object get(EObject o, String feature) {
		return o.eGet(o.eClass().getEStructuralFeature(feature));
	}

	public static void set(EObject o, String feature, Object value) {
		o.eSet(o.eClass().getEStructuralFeature(feature), value);
	}

	/** Creates the impl classes; enums are read and written by their literals. */
	public static class Factory extends EFactoryImpl {
		private final Supplier<? extends DataModelPackageImpl> pkg;

		/** pkg initializes the package on first use. */
		public Factory(Supplier<? extends DataModelPackageImpl> pkg) {
			this.pkg = pkg;
		}

		protected EObject create(String name) {
			return create(pkg.get().cls(name));
		}

		public EObject create(EClass eClass) {
			Supplier<? extends EObject> impl = ((DataModelPackageImpl) eClass.getEPackage()).impls.get(eClass);
			if (impl == null) {
				return super.create(eClass);
			}
			BasicEObjectImpl o = (BasicEObjectImpl) impl.get();
			o.eSetClass(eClass);
			return o;
		}

		public Object createFromString(EDataType type, String value) {
			if (type instanceof EEnum) {
				EEnumLiteral l = ((EEnum) type).getEEnumLiteralByLiteral(value);
				if (l == null) {
					throw new IllegalArgumentException("The value '" + value + "' is not a valid enumerator of '" + type.getName() + "'");
				}
				return l.getInstance();
			}
			return super.createFromString(type, value);
		}

		public String convertToString(EDataType type, Object value) {
			return type instanceof EEnum && value != null ? ((Enumerator) value).getLiteral() : super.convertToString(type, value);
		}
	}
}
